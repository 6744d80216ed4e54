/*
 * Phone-keypad text entry: each digit key appends the first character of its group, and pressing
 * the same key again cycles the last character through that group. A background thread started by
 * the constructor watches the time since the last key press; once the delay has passed, it clears
 * lastKey, so the next press of that key appends a character instead of cycling. Key handling,
 * backspace and the thread's check are synchronized on the instance because they share the cursor
 * and key fields.
 */
package unnamed;

public final class MultiTapInput implements Runnable {

    private StringBuffer text;
    /**
     * Index of the last character in text; -1 when the text is empty.
     */
    public byte cursorPos;
    private byte cycleIndex;
    private byte lastKey;
    private byte keyGroup;
    /**
     * A value of 1 marks a non-space character waiting to be committed; the thread sets it back to
     * 0.
     */
    private byte state;
    private byte enabled;
    private byte lastCommittedKey;
    private byte dirty;
    private long lastKeyTime;
    private int commitDelay;
    private int inputMode;
    private char[][] multiTapKeys;
    private char[][] numericKeys;
    // the thread that commits the pending character; null while stopped
    private volatile Thread guard;

    /**
     * inputMode 1 limits each key to its digit; any other value uses the letter groups.
     */
    public MultiTapInput(int inputMode) {
        state = 0;
        dirty = 0;
        commitDelay = 500;

        cursorPos = -1;
        cycleIndex = -1;
        lastKey = -1;
        keyGroup = -1;

        multiTapKeys = new char[][]{
            {'1'},
            {'2', 'a', 'b', 'c'},
            {'3', 'd', 'e', 'f',},
            {'4', 'g', 'h', 'i'},
            {'5', 'j', 'k', 'l'},
            {'6', 'm', 'n', 'o'},
            {'7', 'p', 'q', 'r', 's'},
            {'8', 't', 'u', 'v'},
            {'9', 'w', 'x', 'y', 'z'},
            {'0', ' ', '.'}
        };

        numericKeys = new char[][]{
            {'1'}, {'2'}, {'3'}, {'4'}, {'5'}, {'6'}, {'7'}, {'8'}, {'9'}, {'0'}
        };

        this.inputMode = inputMode;

        text = new StringBuffer();

        enabled = 1;

        start();
    }

    // Starts the commit thread again after stop(); the constructor starts it first
    public final void start() {
        if (guard == null) {
            guard = new Thread(this);
            guard.start();
        }
    }

    public final void stop() {
        guard = null;
    }

    /**
     * Lists the pending key's characters, each followed by candidateText, then drops the final
     * character: with "," and key 2 this gives "2,a,b,c". Returns an empty string when no key is
     * pending, which includes the time after a commit.
     */
    public final String getCandidates(String candidateText) {
        String output = "";

        if (keyGroup == -1 || lastKey == -1) {
            return output;
        }

        if (inputMode == 1) {
            for (int i = 0; i < numericKeys[keyGroup].length; i++) {
                output += numericKeys[keyGroup][i] + candidateText;
            }
        } else {
            for (int i = 0; i < multiTapKeys[keyGroup].length; i++) {
                output += multiTapKeys[keyGroup][i] + candidateText;
            }
        }
        output = output.substring(0, output.length() - 1);
        return output;
    }

    /**
     * Clearing lastKey makes the next press append a new character instead of overwriting the one
     * that is now last.
     */
    public final synchronized void backspace() {
        if (cursorPos < 0) {
            return;
        } else {
            lastKey = -1;
            text.deleteCharAt(cursorPos);
            cursorPos--;
            cycleIndex = 0;
        }
    }

    public final synchronized void onKeyPressed(int key) {
        // Only '0' to '9' are accepted; any other code returns before any state changes.
        if (key != lastKey) {
            switch (key) {
                case '0':
                    keyGroup = 9;
                    break;
                case '1':
                    keyGroup = 0;
                    break;
                case '2':
                    keyGroup = 1;
                    break;
                case '3':
                    keyGroup = 2;
                    break;
                case '4':
                    keyGroup = 3;
                    break;
                case '5':
                    keyGroup = 4;
                    break;
                case '6':
                    keyGroup = 5;
                    break;
                case '7':
                    keyGroup = 6;
                    break;
                case '8':
                    keyGroup = 7;
                    break;
                case '9':
                    keyGroup = 8;
                    break;
                default:
                    return;
            }
            cursorPos++;
            cycleIndex = 0;

            if (inputMode == 1) {
                text.append(numericKeys[keyGroup][cycleIndex]);
            } else {
                text.append(multiTapKeys[keyGroup][cycleIndex]);
            }

            lastKey = (byte) key;
        } else {
            // Cycling wraps with modulo, so three presses of '7' give '7', then 'p', then 'q'. In
            // numeric mode each group has one entry, so a repeat within the delay leaves the text
            // unchanged.
            cycleIndex++;
            if (inputMode == 1) {
                cycleIndex %= numericKeys[keyGroup].length;
                try {
                    text.setCharAt(cursorPos, numericKeys[keyGroup][cycleIndex]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                cycleIndex %= multiTapKeys[keyGroup].length;
                try {

                    text.setCharAt(cursorPos, multiTapKeys[keyGroup][cycleIndex]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A space does not set state, so a space alone does not start a commit.
        if (text.charAt(cursorPos) != ' ') {
            state = 1;
        }
        lastKeyTime = System.currentTimeMillis();
    }

    public final void run() {
        if (enabled == 0) {
            return;
        }

        // The loop runs until stop clears guard or a later start replaces it. If lastCommittedKey
        // still differs from lastKey, the first timed-out pass only records the key, and the reset
        // happens on the next pass 100 ms later.
        while (guard == Thread.currentThread()) {
            synchronized (this) {
                if ((lastKeyTime + commitDelay) < System.currentTimeMillis()) {
                    if ((lastCommittedKey == lastKey) || (cursorPos == -1) || (state != 1)) {
                        if ((cursorPos != -1) && (state == 1)) {
                            lastKey = -1;
                            cycleIndex = 0;
                            state = 0;
                        }
                    } else {
                        lastCommittedKey = lastKey;
                    }
                }
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final String toString() {
        return text.toString();
    }
}
