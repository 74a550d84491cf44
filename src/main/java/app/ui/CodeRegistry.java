package app.ui;

import java.util.Enumeration;

/** Реестр кодов ({@code code -> CodeEntry}). */
public final class CodeRegistry {

    public static ObjectTable entries = new ObjectTable();

    public static CodeEntry find(short code) { return (CodeEntry) entries.get(new Short(code)); }

    /**
     * Keyed by a boxed Short of e.code, as find boxes its argument.
     */
    public static void register(CodeEntry e) { entries.put(new Short(e.code), e); }

    public static short getValue(short code) {
        CodeEntry e = find(code);
        return e.value;
    }

    /** Найти запись по имени и группе; запись группы 2 подходит к любой группе. */
    public static CodeEntry lookup(String name, byte group) {
        for (Enumeration en = entries.elements(); en.hasMoreElements();) {
            CodeEntry e = (CodeEntry) en.nextElement();
            // First match in enumeration order wins, so a group-2 entry can beat an exact group
            // match. A null name matches nothing.
            if (e.name.equals(name)
                    && (e.group == 2 || e.group == group)) {
                return e;
            }
        }
        return null;
    }
}
