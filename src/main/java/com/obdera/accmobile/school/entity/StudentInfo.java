/*
 * Serializable record of one student's id, nickname, email, phone, address, school and photo
 * strings. Equality is decided by studentId alone, so two objects with different other fields are
 * equal when their ids match.
 */
package com.obdera.accmobile.school.entity;

import java.io.Serializable;

public class StudentInfo implements Serializable {

	private String studentId;
	private String nickname;
	private String email;
	private String phone ;
    private String address;
	private String school;
    private String photo;

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getSchool() {
			return school;
		}

		public void setSchool(String sName) {
			this.school = sName;
		}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		if (o == null)
			return isEquals;
		if (this == o) {
			isEquals = true;
		} else if (o instanceof StudentInfo) {
			StudentInfo other = (StudentInfo) o;
			// Calls equals on the other object's id: if other.studentId is null this throws
			// NullPointerException, and if only this object's id is null the result is false.
			if (other.studentId.equals(studentId)) {
				isEquals = true;
			}
		}
		return isEquals;
	}

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
