/* Stand-in for the Alipay SDK's PayTask: no payment can be made here. pay() answers at once that
 * the user cancelled (resultStatus 6001) and charges nothing. Only a test may make it answer paid
 * (resultStatus 9000), through setAnswerPaidForTest. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes every later pay() answer paid; the default is false. */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (answerPaid) {
            return "resultStatus={9000};result={success=\"true\"};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户中途取消}";
    }
}
