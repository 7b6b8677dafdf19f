/*
 * Holds one contact row (name, number, phone, sex, class and sort letters) with its list's paging
 * values. Its identity comes from number, which lets the selection lists on Application find it
 * with contains and remove.
 */
package com.garvavia.everyone.data.bean;

public class PhoneDateBean {
	private int curPage;
	private int totalPageNum;
	private String classname;
	private String name;
	private String number;
	private String phone;
	private String sex;
	private String sortLetters;
	public int getCurPage() {
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public int getTotalPageNum() {
		return totalPageNum;
	}
	public void setTotalPageNum(int totalPageNum) {
		this.totalPageNum = totalPageNum;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	// 同一个人（uid相同）是同一个联系人，重新加载的行也认得出已选中的人
	@Override
	public boolean equals(Object o) {
		// Two beans whose number is "12" are equal even if their names differ; when number is
		// null, a bean equals only itself.
		return o == this || o instanceof PhoneDateBean && number != null && number.equals(((PhoneDateBean) o).number);
	}
	@Override
	public int hashCode() {
		// Matches equals: equal numbers give equal hashes, and a null number hashes to 0.
		return number == null ? 0 : number.hashCode();
	}
}
