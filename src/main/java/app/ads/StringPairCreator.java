/*
 * Rebuilds a StringPair from a parcel laid out as a header-bounded object whose fields carry ids.
 * Id 1 fills the first string, id 2 the second, and any other id is skipped, so fields may arrive
 * in any order.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class StringPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String first = null;
        String second = null;
        // A field that never appears leaves its string null. If an id repeats, the later value
        // overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                first = ParcelReader.readString(parcel, header);
            }
            else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            }
            else {
                second = ParcelReader.readString(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end offset taken from the object header
        // before the pair is built.
        ParcelReader.ensureAtEnd(parcel, end);
        return new StringPair(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringPair[size];
    }
}
