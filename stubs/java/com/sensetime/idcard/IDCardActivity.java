/*
 * Stand-in for the card-scanner SDK's ID-card scan screen (the SDK is not served); see CardActivity.
 */
package com.sensetime.idcard;

import com.sensetime.card.CardActivity;

public class IDCardActivity extends CardActivity {
}
