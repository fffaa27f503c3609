/*
 * Holds one class record as eight fields, all text except the ints OrderBy and Status, with most
 * fields declared right above their own getter and setter. Accessors only store and return values,
 * and no field is checked against another.
 */
package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 幼儿园班级信息
 */


public class GardenClassInformatoin {
	private String DepNo;
	private String StaffAcount;
    public String getStaffAcount() {
		return StaffAcount;
	}
	public void setStaffAcount(String staffAcount) {
		StaffAcount = staffAcount;
	}
	public String getDepNo() {
		return DepNo;
	}
	public void setDepNo(String depNo) {
		DepNo = depNo;
	}
	private String DepAccount;
	public void setDepAccount(String DepAccount) {
        this.DepAccount = DepAccount;
    }
    public String getDepAccount() {
        return DepAccount;
    }
    
    private String DepName;
    public void setDepName(String DepName) {
        this.DepName = DepName;
    }
    public String getDepName() {
        return DepName;
    }
    
    private String ImageUrl;
    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }
    public String getImageUrl() {
        return ImageUrl;
    }
    
    /**
     * OrderBy and Status are int and read 0 until set, while the String fields start as null.
     */
    private int OrderBy;
    public void setOrderBy(int OrderBy) {
        this.OrderBy = OrderBy;
    }
    public int getOrderBy() {
        return OrderBy;
    }
    
    private String OrgAccount;
    public void setOrgAccount(String DepAccount) {
        this.OrgAccount = DepAccount;
    }
    public String getOrgAccount() {
        return OrgAccount;
    }
    
    private int Status;
    public void setStatus(int Status) {
        this.Status = Status;
    }
    public int getStatus() {
        return Status;
    }
    @Override
    public String toString() {
    	// Only six of the eight fields are printed, with DepNo and StaffAcount not shown. No class
    	// name comes before the bracket, so each row in GardenClass's printed list appears as bare
    	// bracketed values.
    	return "[DepAccount=" + DepAccount + ", DepName=" + DepName
    			+ ", ImageUrl=" + ImageUrl + ", OrderBy=" + OrderBy
    			+ ", OrgAccount=" + OrgAccount + ", Status=" + Status + "]";
    }

    
    
    
}
