/*
 * Turns the static PaySwitches flags into the list of pay type codes the client offers, with one
 * constant per code.
 */
package com.peldevik.sdk.pay.common.entity;

import java.util.ArrayList;
import java.util.List;

import com.peldevik.sdk.common.entity.PaySwitches;

public class SupportedPayTypes {

    public static final int PAY_TYPE_13=13;
    public static final int PAY_TYPE_14=14;
    public static final int PAY_TYPE_15=15;
    public static final int PAY_TYPE_22=22;//微信支付
    public static final int PAY_TYPE_21=21;
    public static final int PAY_TYPE_3=3;
    public static final int PAY_TYPE_6=6;
    public static final int PAY_TYPE_17=17;
    public static final int PAY_TYPE_25=25;
    public static final int PAY_TYPE_26=26;
    public static final int PAY_TYPE_28=28;
    public static final int PAY_TYPE_70=70;
    public static final int PAY_TYPE_80=80;

    /**
     * Builds a new list on each call, checking switches in a fixed order, so the result follows
     * this method's order, not the numeric codes; for example with only payType22 and payType3And6
     * on, the result is [22, 3, 6].
     */
    public static List getSupportedPayTypes(){
        List l=new ArrayList();
        if(PaySwitches.payType13!=0)
            l.add(PAY_TYPE_13);
        if(PaySwitches.payType14!=0)//0代表关闭支付方式
            l.add(PAY_TYPE_14);
        if(PaySwitches.payType15!=0)
            l.add(PAY_TYPE_15);
        if(PaySwitches.payType22!=0)
            l.add(PAY_TYPE_22);
        if(PaySwitches.payType21!=0)
            l.add(PAY_TYPE_21);
        
        // One switch enables codes 3 and 6 together; this method never adds one without the other.
        if(PaySwitches.payType3And6!=0){
            l.add(PAY_TYPE_3);
            l.add(PAY_TYPE_6);
        }
        
        if(PaySwitches.payType17!=0)
            l.add(PAY_TYPE_17);
        
        if(PaySwitches.payType25!=0)
            l.add(PAY_TYPE_25);
        if(PaySwitches.payType26!=0)
            l.add(PAY_TYPE_26);
        if(PaySwitches.payType28!=0)
            l.add(PAY_TYPE_28);
        if(PaySwitches.payType70!=0)
            l.add(PAY_TYPE_70);
        if(PaySwitches.payType80!=0)
            l.add(PAY_TYPE_80);
        return l;
    }
}
