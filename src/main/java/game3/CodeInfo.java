/*
 * Pairs a numeric code with a Record taken from MenuScreen.bannerArray and renders that record's
 * label with every "#" replaced by the code. describe also appends a range that ends at the code,
 * and the record's position picks how far back the range starts.
 */
package game3;

public final class CodeInfo {
   public byte flags;
   public int code;
   public Record entry;

   public CodeInfo(int index, int code) {
    this.code = code;
    // index must lie within bannerArray, or an ArrayIndexOutOfBoundsException is thrown.
    this.entry = MenuScreen.bannerArray[index];
   }

   // Label with the code filled in, followed by a "(start-code)" range whose offset depends on the entry's position.
   public final String describe() {
    switch (this.entry.position) {
       case 0:
       case 1:
       case 21:
       case 22:
       case 23:
       case 24:
       case 25:
       case 26: {
         // 0x31 is 49, so code 100 yields "(51-100)".
         int adjusted = this.code - 0x31;
         return Utils.replaceAll(this.entry.label, "#", String.valueOf(this.code)) + " (" + adjusted + "-" + this.code + ")";
       }
       case 6:
       case 7:
       case 8:
       case 9:
       case 19: {
         // Code 20 yields "(11-20)".
         int adjusted = this.code - 9;
         return Utils.replaceAll(this.entry.label, "#", String.valueOf(this.code)) + " (" + adjusted + "-" + this.code + ")";
       }
       case 2:
       case 3:
       case 4:
       case 5:
       case 10:
       case 11:
       case 12:
       case 13:
       case 14:
       case 15:
       case 17:
       case 18:
       case 20: {
         // Code 10 yields "(6-10)".
         int adjusted = this.code - 4;
         return Utils.replaceAll(this.entry.label, "#", String.valueOf(this.code)) + " (" + adjusted + "-" + this.code + ")";
       }
       case 16: {
         // Code 10 yields "(8-10)".
         int adjusted = this.code - 2;
         return Utils.replaceAll(this.entry.label, "#", String.valueOf(this.code)) + " (" + adjusted + "-" + this.code + ")";
       }
       default:
         // Positions not listed above get no range suffix, matching rawDescription.
         return Utils.replaceAll(this.entry.label, "#", String.valueOf(this.code));
    }
   }

   /**
    * Omits the range suffix whatever the entry's position.
    */
   public final String rawDescription(){ return Utils.replaceAll(this.entry.label, "#", String.valueOf(this.code));  }
}
