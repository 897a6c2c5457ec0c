/*
 * Declares no members of its own; it is Order plus the Serializable marker.
 */
package cn.galvenix.shengchuang.model.order;

import java.io.Serializable;

public class OrderPay extends Order implements Serializable {
}
