package app.ui;

import ui.Font;

/** Một dòng chữ kèm kiểu font và bộ đếm. */
public final class Packet {
    public String text;
    public Font type;
    public int count;

    public Packet(String text, Font type, int count) {
        this.text = text;
        this.type = type;
        this.count = count;
    }

    /**
     * Defaults to Font.normal and a count of 20.
     */
    public Packet(String text) {
        this.type = Font.normal;
        this.text = text;
        this.count = 20;
    }

    /**
     * Leaves text and type null and count 0.
     */
    public Packet() {}
}
