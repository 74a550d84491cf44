/*
 * Holds one command entry: a byte code mapped to one of seven fixed type values, its text, and
 * either an owner found by id or a y position and value. The first constructor resolves the owner
 * at once: the GameState3 instance if the id equals its xPos, otherwise GameState2.findById. The
 * static helpers walk GameState2.commands to clear or re-resolve those owners.
 */
package game2;

public final class Command3
{
    public GameState3 owner;
    public short type;
    public String text;
    public int id;
    public boolean sticky;
    public int y;
    public int value;
    
    /**
     * The int parameter named type is stored as id, not as type, and it is the key used later for
     * owner lookup.
     */
    public Command3(final int type, final byte b, final String text, final boolean sticky) {
        this.id = type;
        this.sticky = sticky;
        // A code outside 0–6 matches no case, so type keeps its default of 0.
        switch (b) {
            case 0: {
                this.type = 647;
                break;
            }
            case 1: {
                this.type = 1182;
                break;
            }
            case 2: {
                this.type = 1181;
                break;
            }
            case 3: {
                this.type = 643;
                break;
            }
            case 4: {
                this.type = 645;
                break;
            }
            case 5: {
                this.type = 676;
                break;
            }
            case 6: {
                this.type = 1119;
                break;
            }
        }
        this.text = text;
        if (type == GameState3.getInstance().xPos) {
            this.owner = GameState3.getInstance();
            return;
        }
        this.owner = GameState2.findById(type);
    }
    
    /**
     * This form sets no id, sticky or owner, so owner stays null and id stays 0.
     */
    public Command3(final byte b, final int y, final String text, final int n) {
        switch (b) {
            case 0: {
                this.type = 647;
                break;
            }
            case 1: {
                this.type = 1182;
                break;
            }
            case 2: {
                this.type = 1181;
                break;
            }
            case 3: {
                this.type = 643;
                break;
            }
            case 4: {
                this.type = 645;
                break;
            }
            case 5: {
                this.type = 676;
                break;
            }
            case 6: {
                this.type = 1119;
                break;
            }
        }
        this.text = text;
        this.y = y;
        this.value = n;
    }
    
    public static void detachById(final int n) {
        for (int i = 0; i < GameState2.commands.size(); ++i) {
            final Command3 command3 = (Command3)GameState2.commands.elementAt(i);
            // Only the first entry with a matching id loses its owner, because of the break.
            if (command3.id == n) {
                command3.owner = null;
                break;
            }
        }
    }
    
    public static void refreshOwners() {
        for (int i = 0; i < GameState2.commands.size(); ++i) {
            final Command3 command3 = (Command3)GameState2.commands.elementAt(i);
            // Entries whose id equals the instance's xPos keep their current owner; every other
            // entry is looked up again by id.
            if (command3.id != GameState3.getInstance().xPos) {
                command3.owner = GameState2.findById(command3.id);
            }
        }
    }
}
