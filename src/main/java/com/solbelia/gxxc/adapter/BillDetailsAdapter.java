/*
 * Shows a wallet bill history in a load-more list, with one row per Bill plus the footer. A bill
 * counts as a recharge when its charge type is "ali" or "wx" (ignoring case) and as a spend
 * otherwise. Each row then builds an amount line and a caption line from the bill's times and
 * money fields, showing recharges in red and spends in green.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.DateUtils;
import com.solbelia.gxxc.http.bean.Bill;

import java.util.ArrayList;

public class BillDetailsAdapter extends BaseLoadAdapter {

    private ArrayList<Bill> bills;

    public BillDetailsAdapter(Context context, ArrayList<Bill> bills) {
        super(context);
        this.bills = bills;
    }

    public int[] colors = new int[]{
            R.color.green,
            R.color.red
    };

    @Override
    public int getItemCount() {
        return bills.size() + 1;
    }

    @Override
    public ItemHolder createItemHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.pro_recycle_bill, parent, false);
        return new BillHolder(view);
    }

    class BillHolder extends ItemHolder {
        public TextView consumeTypeText, payTypeText;
        public TextView timeText;
        public TextView moneyText;

        public BillHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        @Override
        void bindData(int position) {
            Bill bill = bills.get(position);
            // Null or empty types become an empty string on the Bill itself, so the
            // equalsIgnoreCase calls below cannot throw and the bill counts as a spend.
            if (TextUtils.isEmpty(bill.getCharge_type())) {
                bill.setCharge_type("");
            }
            boolean isCharge = false;
            if (bill.getCharge_type().equalsIgnoreCase("ali")
                    || bill.getCharge_type().equalsIgnoreCase("wx")) {
                isCharge = true;
            }
            consumeTypeText.setText(isCharge ? "充值" : "消费");
            // Multiplying by a long literal makes the product a long, so large timestamps do not
            // overflow int.
            timeText.setText(DateUtils.formatDateTime(bill.getTime_stamp() * 1000L));
            String sign = isCharge ? "+" : "-";
            StringBuffer top = new StringBuffer();
            StringBuffer bottom = new StringBuffer();
            // 充值
            if (isCharge) {
                // Recharge example: type "wx" with gift_times 3, and gift_amount and charge both
                // 0, gives "+3次数" over "微信支付". A positive gift_amount or charge adds a comma, the
                // plus sign, their sum divided by 100, and "余额".
                boolean hasTimes = false;
                if (bill.getGift_times() > 0) {
                    top.append(sign + bill.getGift_times()).append("次数");
                    hasTimes = true;
                }
                if (bill.getGift_amount() > 0 || bill.getCharge() > 0) {
                    top.append(hasTimes ? "," : "")
                            .append(sign + (bill.getGift_amount() + bill.getCharge()) / 100)
                            .append("余额");
                }
                // Any recharge type other than "ali" is labelled as WeChat pay; after the check
                // above that can only be "wx".
                bottom.append(bill.getCharge_type()
                                .equalsIgnoreCase("ali") ? "支付宝支付" : "微信支付"
                );
            } else {  // 消费
                // For spends, the count goes in the top line and its label "次数" in the bottom
                // line. Example: deduct_times 2 with deduct_gift and deduct_balance both 0 gives
                // "-2" over "次数".
                boolean hasTimes = false;
                if (bill.getDeduct_times() > 0) {
                    top.append(sign + bill.getDeduct_times());
                    bottom.append("次数");
                    hasTimes = true;
                }
                if (hasTimes) {
                    if (bill.getDeduct_gift() > 0 || bill.getDeduct_balance() > 0) {
                        top.append(hasTimes ? "," : "")
                                .append(sign + (bill.getDeduct_gift() + bill.getDeduct_balance()) / 100);
                        bottom.append(hasTimes ? "," : "").append("余额");
                    }
                } else {
                    // With no deducted times the money part is always shown, even when both
                    // deductions are 0: the minus sign, the sum over 100, and "余额".
                    top.append(hasTimes ? "," : "")
                            .append(sign + (bill.getDeduct_gift() + bill.getDeduct_balance()) / 100);
                    bottom.append(hasTimes ? "," : "").append("余额");
                }
            }
            moneyText.setText(top);
            payTypeText.setText(bottom);
            moneyText.setTextColor(isCharge ? context.getResources().getColor(R.color.red) :
                    context.getResources().getColor(R.color.green));
        }

        private void bindViews(View view) {
            consumeTypeText = ((TextView) view.findViewById(R.id.txt_consume_type));
            payTypeText = ((TextView) view.findViewById(R.id.txt_pay_type));
            timeText = ((TextView) view.findViewById(R.id.txt_time));
            moneyText = ((TextView) view.findViewById(R.id.txt_money));
        }
    }

}
