/*
 * Holds two strings and carries them across Android Parcel boundaries. The two value constructors
 * and both setters replace a null or empty value with EMPTY_VALUE, while the no-argument
 * constructor starts from decoded defaults. Parcel writing puts first before second, and the
 * parcel constructor must read them in that order.
 */
package com.obraren.sceneadsdk.base.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;

public class StringPair implements Parcelable {
    private String first;
    private String second;


    /**
     * Substitute used whenever a value is null or empty under TextUtils.isEmpty.
     */
    public static final String EMPTY_VALUE = StringDecoder.decode("");

    public StringPair()
    {
        this.first = StringDecoder.decode("");
        this.second = StringDecoder.decode("");
    }

    /**
     * Shared by the two value constructors; the setters repeat the same check inline.
     */
    private void fillEmptyDefaults()
    {
        if (TextUtils.isEmpty(this.first)) {
            this.first = EMPTY_VALUE;
        }
        if (TextUtils.isEmpty(this.second)) {
            this.second = EMPTY_VALUE;
        }
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
        fillEmptyDefaults();
    }
    /**
     * data must be non-null, because its getters are called without a check.
     */
    public StringPair(StringPair data) {
        this.first = data.getFirst();
        this.second = data.getSecond();
        fillEmptyDefaults();
    }

    public String getFirst() {
		return this.first;
	}

    public String getSecond() {
        return this.second;
    }

    public void setFirst(String first) {
		this.first = first;
        if (TextUtils.isEmpty(this.first)) {
            this.first = EMPTY_VALUE;
        }
	}

    public void setSecond(String second) {
        this.second = second;
        if (TextUtils.isEmpty(this.second)) {
            this.second = EMPTY_VALUE;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode("") + first + StringDecoder.decode("") + second;
    }

    /**
     * Values are kept as read, without the EMPTY_VALUE substitution.
     */
    protected StringPair(Parcel in) {
        first = in.readString();
        second = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first);
        dest.writeString(second);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only plain strings are written, with no file descriptors.
        return 0;
    }

    public static final Creator<StringPair> CREATOR = new Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel in) {
            return new StringPair(in);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };
}
