package com.synotor.myfreecash.utils;

import android.content.Context;

import com.synotor.myfreecash.R;

import java.util.Random;

public class StringGenerator {

    private static final String[] NAMES = {"Alex", "Maria", "John", "Sofia", "David", "Emma", "Omar", "Lena"};
    private static final int[] REWARDS = {R.string.paypal_cash, R.string.amazon_voucher, R.string.google_play_voucher, R.string.bank_transfer};
    private static final Random random = new Random();

    /**
     * An HTML line telling that a random user just redeemed a random amount, e.g.
     * "<b>Maria</b> just redeemed <b>$15</b> PayPal Cash".
     */
    public static String generateWinningMessage(Context context) {
        String name = NAMES[random.nextInt(NAMES.length)];
        int amount = 5 * (1 + random.nextInt(10));
        String reward = context.getString(REWARDS[random.nextInt(REWARDS.length)]);
        return "<b>" + name + "</b> just redeemed <b>$" + amount + "</b> " + reward;
    }
}
