package com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details;

/**
 * One row of the order history list as parsed in parseJsonData. Id, number, placed-on date,
 * payment type, status and total amount are kept as the strings received.
 */
public class OrderHistory_Utility {

    String orderid,ordernumber,orderdate,orderpayment,orderstatus,orderamount;
    /**
     * The argument order must match the order parseJsonData passes the JSON fields in.
     */
    public OrderHistory_Utility(String id,String number,String date,String payment,String status,String amount) {
        orderid=id;
        ordernumber=number;
        orderdate=date;
        orderpayment=payment;
        orderstatus=status;
        orderamount=amount;
    }
    public String getOrderId() {
        return orderid;
    }
    public void setOrderid(String id) {
        orderid=id;
    }
    public String getOrderNumber() {
        return ordernumber;
    }
    public void setOrdernumber(String number) {
        ordernumber=number;
    }

    public String getOrderDate() {
        return orderdate;
    }
    public void setOrderdate(String date) {
        orderdate=date;
    }
    public String getOrderPayment() {
        return orderpayment;
    }
    public void setOrderpayment(String payment) {
        orderpayment=payment;
    }

    public String getOrderStatus() {
        return orderstatus;
    }
    public void setOrderstatus(String status) {
        orderstatus=status;
    }

    public String getOrderAmount() {
        return orderamount;
    }
    public void setOrderamount(String amount) {
        orderamount=amount;
    }
}
