package com.solbelia.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbelia.picker.MimeType;
import com.solbelia.picker.engine.LoadEngine;

import java.util.EnumSet;
import java.util.Set;

/**
 * 图片选择的条件：可选张数范围、是否显示选择序号、图片最大宽高（0为不限）、图片类型和加载引擎。
 * Passed to ImageSelectActivity in an Intent. The load engine travels as its class name and is
 * made again with its no-argument constructor.
 */
public class SelectionSpec implements Parcelable {

    private int minSelectable = 0;
    private int maxSelectable = 1;
    private boolean countable;
    private long maxWidth;
    private long maxHeight;
    private Set<MimeType> mimeTypes = MimeType.allOf();
    private LoadEngine loadEngine;

    public SelectionSpec() {
    }

    public int getMinSelectable() {
        return minSelectable;
    }

    public void setMinSelectable(int minSelectable) {
        this.minSelectable = minSelectable;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public boolean isCountable() {
        return countable;
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
    }

    public long getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(long maxWidth) {
        this.maxWidth = maxWidth;
    }

    public long getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(long maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Set<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public void setMimeTypes(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public LoadEngine getLoadEngine() {
        return loadEngine;
    }

    public void setLoadEngine(LoadEngine loadEngine) {
        this.loadEngine = loadEngine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minSelectable);
        dest.writeInt(maxSelectable);
        dest.writeInt(countable ? 1 : 0);
        dest.writeLong(maxWidth);
        dest.writeLong(maxHeight);
        dest.writeInt(mimeTypes.size());
        for (MimeType type : mimeTypes) {
            dest.writeString(type.name());
        }
        dest.writeString(loadEngine == null ? null : loadEngine.getClass().getName());
    }

    protected SelectionSpec(Parcel in) {
        minSelectable = in.readInt();
        maxSelectable = in.readInt();
        countable = in.readInt() != 0;
        maxWidth = in.readLong();
        maxHeight = in.readLong();
        mimeTypes = EnumSet.noneOf(MimeType.class);
        int typeCount = in.readInt();
        for (int i = 0; i < typeCount; i++) {
            mimeTypes.add(MimeType.valueOf(in.readString()));
        }
        String engineClass = in.readString();
        if (engineClass != null) {
            try {
                loadEngine = (LoadEngine) Class.forName(engineClass).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make load engine " + engineClass, e);
            }
        }
    }

    public static final Creator<SelectionSpec> CREATOR = new Creator<SelectionSpec>() {
        @Override
        public SelectionSpec createFromParcel(Parcel in) {
            return new SelectionSpec(in);
        }

        @Override
        public SelectionSpec[] newArray(int size) {
            return new SelectionSpec[size];
        }
    };
}
