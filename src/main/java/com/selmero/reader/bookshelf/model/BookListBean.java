/*
 * Holds one book list record and lets Android pass it between components as a Parcelable. The
 * parcel constructor and writeToParcel must handle the nine fields in exactly the same order and
 * types. CREATOR is the entry point Android uses to rebuild instances from that stream. Getters
 * and setters are plain field access with no checks.
 */
package com.selmero.reader.bookshelf.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookListBean implements Parcelable{

    /**
     * 书单
     */
    public static final int BOOK_LIST = 3;

    private String id;
    private String userId;
    private String title;
    /**
     * 简介
     */
    private String summary;

    private long createTime;
    /**
     * 推荐标识
     */
    private String isRecommend;
    /**
     * 评论数
     */
    private int commentNum;
    /**
     * 图片路径
     */
    private String imgPath;

	/**
	 * 收藏数
	 */
	private int collectionNum;

	public BookListBean() {
	}

	/**
	 * Reads in the same order that writeToParcel writes. Here collectionNum comes before imgPath,
	 * unlike in the field declarations. Reordering either side alone would shift every later value
	 * into the wrong field.
	 */
	public BookListBean(Parcel parcel) {
		id = parcel.readString();
		userId = parcel.readString();
		title = parcel.readString();
		summary = parcel.readString();
		createTime = parcel.readLong();
		isRecommend = parcel.readString();
		commentNum = parcel.readInt();
		collectionNum = parcel.readInt();
		imgPath = parcel.readString();
	}

	public int getCollectionNum() {
		return collectionNum;
	}

	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
	}

	public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * To add a field, append matching write and read calls at the same position in both methods.
	 * The string fields may be null, since Parcel.writeString accepts null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(userId);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeLong(createTime);
		dest.writeString(isRecommend);
		dest.writeInt(commentNum);
		dest.writeInt(collectionNum);
		dest.writeString(imgPath);
	}


	public static final Creator<BookListBean> CREATOR = new Creator<BookListBean>() {

		@Override
		public BookListBean createFromParcel(Parcel in) {
			return new BookListBean(in);
		}

		@Override
		public BookListBean[] newArray(int size) {
			return new BookListBean[size];
		}
	};
}
