/*
 * Adds no fields to Order and only marks this subclass as Serializable.
 */
package cn.galvenix.shengchuang.model.order;

import java.io.Serializable;

public class OrderAll extends Order implements Serializable {
}
