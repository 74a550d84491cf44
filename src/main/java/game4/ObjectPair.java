package game4;

import ui.SyncVector;

// 두 SyncVector 객체를 묶어 두는 데이터 구조
public final class ObjectPair {
    /**
     * Always replaced by the constructor argument, so null can end up here.
     */
    public SyncVector first  = new SyncVector(); 
    public SyncVector second;
    
    public ObjectPair(SyncVector a, SyncVector b) {
        new SyncVector();
        this.first  = a;
        this.second = b;
    }
}
