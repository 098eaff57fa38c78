/*
 * Holds one point test read from the server (name, test id, open type, start time and two extra
 * strings) and carries it between Android components as a Parcelable.
 */
package com.obdera.accmobile.player.pointtest;

import android.os.Parcel;
import android.os.Parcelable;

public class PointTest implements Parcelable {
	private String pointName;// 知识点名称
	private String testId;
	private String openType;
	private int startTime;// 开始时间
	private String extraOne;
	private String extraTwo;
	
	public PointTest() {
	}
	
	/**
	 * Reads fields in the same order writeToParcel writes them; changing one order without the
	 * other shifts every later field.
	 */
	protected PointTest(Parcel in) {
		pointName = in.readString();
		testId = in.readString();
		openType = in.readString();
		startTime = in.readInt();
		extraOne = in.readString();
		extraTwo = in.readString();
	}
	
	public String getPointName() {
		return pointName;
	}
	
	
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	
	

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}


	/**
	 * Maps openType to a number: "d" gives 1, "z" gives 2, "t" gives 3, and any other value,
	 * including null, falls back to 1; for example "z" yields 2.
	 */
	public int getPointType() {
		int pointType = 1;
		if ("d".equals(openType)) {
			pointType = 1;
		} else if ("z".equals(openType)) {
			pointType = 2;
		} else if ("t".equals(openType)) {
			pointType = 3;
		}
		
		return pointType;
	}

	public void setExtraOne(String one) {
		this.extraOne = one;
	}	

	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getExtraOne() {
		return extraOne;
	}

	public void setExtraTwo(String extraTwo) {
		this.extraTwo = extraTwo;
	}

	public String getExtraTwo() {
		return extraTwo;
	}	
	
	/**
	 * Creator used by Parcel to rebuild instances; both overrides delegate to helpers that call
	 * the Parcel constructor or allocate an array of the given size.
	 */
	public static final Parcelable.Creator<PointTest> CREATOR = new Parcelable.Creator<PointTest>() {  
		@Override
		public PointTest createFromParcel(Parcel in) {			
			return fromParcel(in);
		}  
		
		public PointTest fromParcel(Parcel in) {  
	        return new PointTest(in);  
	    }
  
        @Override
        public PointTest[] newArray(int size) {			
			return newArray2(size);
		}
		
        public PointTest[] newArray2(int size) {  
            return new PointTest[size];  
        }  
    };  

	/**
	 * This order (three strings, the int start time, then two strings) is the contract with the
	 * Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		dest.writeString(pointName);
		dest.writeString(testId);
		dest.writeString(openType);
		dest.writeInt(startTime);
		dest.writeString(extraOne);
		dest.writeString(extraTwo);
	}
}
