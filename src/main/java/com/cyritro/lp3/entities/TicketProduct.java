/*
 * Plain holder pairing an integer id with a Product.
 */
package com.cyritro.lp3.entities;

import com.cyritro.lp3.models.Product;

public class TicketProduct {
    public int id;
    public Product product;
}
