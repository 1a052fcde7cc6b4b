/*
 * Stand-in for the card-scanner SDK's card result (the SDK is not served). A recognized card,
 * handed to CardActivity.onCardDetected and passed back in a result Intent.
 */
package com.sensetime.card;

import android.os.Parcelable;

public abstract class Card implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
