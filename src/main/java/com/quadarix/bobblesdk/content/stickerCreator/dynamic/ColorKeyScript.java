/*
 * Keeps an array of four-int records (key, red, green, blue) in step with a RenderScript
 * allocation of the same length. setEntry stores an entry in a Java array sized to the
 * allocation's X dimension and, when asked, uploads that one record at once. flush packs every
 * stored record into one shared FieldPacker and uploads the whole buffer in a single call. Both
 * public mutators are synchronized on the instance.
 */
package com.quadarix.bobblesdk.content.stickerCreator.dynamic;

import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RenderScript;
import android.renderscript.Script;

import java.lang.ref.WeakReference;

public class ColorKeyScript extends Script.FieldBase {
    private static WeakReference<Element> elementCache =  new WeakReference(null);

    private ColorKeyScript.ColorEntry[] entries = null;
    private FieldPacker packer = null;

    /**
     * The element layout is built before init so the allocation gets dims records of 16 bytes
     * each.
     */
    public ColorKeyScript(RenderScript rs, int dims) {
        this.mElement = createElement(rs);
        this.init(rs, dims);
    }

    /**
     * The shared packer holds the whole array, and each record is written at byte offset element
     * size times id, e.g. id 3 starts at 16 * 3 = 48.
     */
    private void packAt(ColorKeyScript.ColorEntry e, int id) {
        if (this.packer == null) {
            this.packer = new FieldPacker(this.mElement.getBytesSize() * this.getType().getX());
        }

        this.packer.reset(this.mElement.getBytesSize() * id);
        this.packEntry(e, this.packer);
    }

    /**
     * Field order here must match the order declared in createElement, or values land in the wrong
     * fields.
     */
    private void packEntry(ColorKeyScript.ColorEntry e, FieldPacker packer) {
        packer.addI32(e.key);
        packer.addI32(e.red);
        packer.addI32(e.green);
        packer.addI32(e.blue);
    }

    /**
     * Four 32-bit signed ints give a 16-byte element.
     */
    public static Element createElement(RenderScript rs) {
        Element.Builder eb = new Element.Builder(rs);
        eb.add(Element.I32(rs), "key");
        eb.add(Element.I32(rs), "red");
        eb.add(Element.I32(rs), "green");
        eb.add(Element.I32(rs), "blue");
        return eb.create();
    }

    /**
     * Reads entries directly, so setEntry must have filled every slot first.
     */
    public synchronized void flush() {
        for(int i = 0; i < this.entries.length; i++) {
            this.packAt(this.entries[i], i);
        }

        this.mAllocation.setFromFieldPacker(0, this.packer);
    }

    public synchronized void setEntry(ColorKeyScript.ColorEntry e, int id, boolean copyNow) {
        if (this.entries == null) {
            this.entries = new ColorKeyScript.ColorEntry[this.getType().getX()];
        }

        this.entries[id] = e;
        // With copyNow the record is also packed into the shared buffer and then sent alone
        // through a one-record packer into slot id of the allocation.
        if (copyNow) {
            this.packAt(e, id);
            FieldPacker packer = new FieldPacker(this.mElement.getBytesSize());
            this.packEntry(e, packer);
            this.mAllocation.setFromFieldPacker(id, packer);
        }

    }

    ColorKeyScript.ColorEntry[] getEntries() {
        return entries;
    }

    public static class ColorEntry {
        int key;
        int red;
        int green;
        int blue;

        ColorEntry() {
        }
    }
}
