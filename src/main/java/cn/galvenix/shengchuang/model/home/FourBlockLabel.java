/*
 * A plain pair of an int id and a name, with getters and setters; an unset id reads 0.
 */
package cn.galvenix.shengchuang.model.home;

/**
 * Title row of a home product block.
 */
public class FourBlockLabel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
