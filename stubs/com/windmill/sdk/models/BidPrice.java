/*
 * Stand-in for the WindMill mediation SDK: the price that an adapter bids with.
 */
package com.windmill.sdk.models;

public class BidPrice {

    private final String price;

    public BidPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
