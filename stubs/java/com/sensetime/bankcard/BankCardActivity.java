/*
 * Stand-in for the card-scanner SDK's bank-card scan screen (the SDK is not served); see CardActivity.
 */
package com.sensetime.bankcard;

import com.sensetime.card.CardActivity;

public class BankCardActivity extends CardActivity {
}
