/*
 * Adds a fixed tag to a StringPair and puts the tag before the pair in toString. getTag and
 * getTagName return the same value.
 */
package com.obraren.sceneadsdk.base.common.parcel;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;

public class TaggedStringPair extends StringPair{

	private final String tag;
	/**
	 * Implicitly calls the no-argument StringPair constructor, so both values start at its decoded
	 * defaults.
	 */
	public TaggedStringPair(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public String getTagName() {
        return tag;
    }

	/**
	 * A null source leaves the current values unchanged; otherwise the setters apply the
	 * empty-value substitution.
	 */
	public void copyFrom(StringPair other) {
		if (other != null)
        {
            setFirst(other.getFirst());
            setSecond(other.getSecond());
        }
    }

	public TaggedStringPair(String tag, StringPair data) {
		this.tag = tag;
        copyFrom(data);
	}

    @NonNull
    @Override
    public String toString() {
        String pairStr = super.toString();
        return StringDecoder.decode("") + tag + StringDecoder.decode("") +pairStr;
    }
}
