package game4;

import gfx.TextureData;

// 종류, 이미지, 시간 정보를 담는 슬롯
public final class TimedSlot {
    public byte    kind;
    public int     id;
    public TextureData    owner  = null;
    public long        elapsed = 0;
    /**
     * Milliseconds, taken when the slot is constructed.
     */
    public long       createdAt = System.currentTimeMillis();
}
