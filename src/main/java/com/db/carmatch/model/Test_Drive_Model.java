/*
 * Holds one dealer's test-drive row as seven strings, set once by the constructor and read back
 * through getters. There are no setters, though the package-private fields remain writable within
 * the package.
 */
package com.db.carmatch.model;

/**
 * A dealer offering a test drive of the given model and variant.
 */
public class Test_Drive_Model {

    String mId;
    String mDealerName;
    String mAddress;
    String PhoneNumber;
    String mProductImage;
    String mModel;
    String mVariant;

    /**
     * All seven parameters are Strings, so a swapped pair still compiles; callers must keep this
     * exact order.
     */
    public Test_Drive_Model(String mId, String mDealerName, String mAddress, String PhoneNumber,
                            String mProductImage, String mModel, String mVariant) {
        this.mId = mId;
        this.mDealerName = mDealerName;
        this.mAddress = mAddress;
        this.PhoneNumber = PhoneNumber;
        this.mProductImage = mProductImage;
        this.mModel = mModel;
        this.mVariant = mVariant;
    }

    public String getmId() {
        return mId;
    }

    public String getmDealerName() {
        return mDealerName;
    }

    public String getmAddress() {
        return mAddress;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getmProductImage() {
        return mProductImage;
    }

    public String getmModel() {
        return mModel;
    }

    public String getmVariant() {
        return mVariant;
    }
}
