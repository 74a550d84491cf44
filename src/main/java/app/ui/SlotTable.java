/*
 * Allocates an empty glyph array whose length is chosen by a biome code.
 */
package app.ui;

public final class SlotTable {
    public Glyph[] glyphs;
    
    /**
     * Codes 0 to 3 give lengths 8, 18, 10 and 2; any other code leaves glyphs null.
     */
    public SlotTable(int biome) {
        if(biome == 0) {
            this.glyphs = new Glyph[8];
        }
        if(biome == 1) {
            this.glyphs = new Glyph[18];
        }
        if(biome == 2) {
            this.glyphs = new Glyph[10];
        }
        if(biome == 3) {
            this.glyphs = new Glyph[2];
        }
    }
}
