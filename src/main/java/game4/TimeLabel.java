package game4;

/**
 * TimeLabel thay "#" trong tên của tag bằng giá trị, và lưu chuỗi kết quả sau lần tạo đầu tiên.
 */
public final class TimeLabel {

    public int millis;
    private String cachedLabel;

    public Tag info;

    public String getText() {
        // Built once; later changes to millis or info never reach the returned text.
        if (cachedLabel == null) {
            final Tag tag = info;
            // Với các mã 62, 64, 70 giá trị được hiển thị theo giây
            if (tag.code == 62 || tag.code == 64 || tag.code == 70) {
                // Float division keeps the fraction: 1500 becomes "1.5".
                float timeInSeconds = millis / 1000f;
                cachedLabel = MiscUtils.replaceAll(tag.name, "#", String.valueOf(timeInSeconds));
            } else {
                cachedLabel = MiscUtils.replaceAll(tag.name, "#", String.valueOf(millis));
            }
        }
        return cachedLabel;
    }

}
