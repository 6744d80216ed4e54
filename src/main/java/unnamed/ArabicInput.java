package unnamed;

public final class ArabicInput
        implements Runnable {
    public byte cursor;
    private StringBuffer text;
    private byte charIndex;
    private byte lastKey;
    private byte keyIndex;
    private byte mode;
    private byte running;
    private byte committedKey;
    private byte dirty;
    private long lastPressTime;
    private int commitDelay;
    // the thread that commits the pending character; null while stopped
    private volatile Thread associatedThread;
    // Character codes cycled through by repeated presses, one row per key
    private byte[][] keyTable = {
            {11},
            {18, 15, 16, 17, 61, 60},
            {22, 48},
            {23, 49, 73, 72},
            {24, 50},
            {39, 84, 87},
            {40, 85, 88},
            {41, 86, 89},
            {67},
            {68},
            {66},
            {65},
            {42, 52},
            {43, 53},
            {46, 54},
            {47, 55},
            {44},
            {45},
            {37, 34, 82, 90},
            {38, 35, 83, 91},
            {27, 29, 51},
            {28, 30, 56},
            {32, 57},
            {20, 58},
            {33, 69},
            {25, 59},
            {63, 64},
            {78, 79, 80, 77},
            {62, 21, 19},
            {31, 36, 70, 71},
            {26, 75, 74, 76},
            {94}
    };

    public ArabicInput() {
        cursor = -1;
        charIndex = -1;
        lastKey = -1;
        keyIndex = -1;
        this.mode = 0;
        commitDelay = 500;
        dirty = 0;
        text = new StringBuffer();
        running = 1;
        this.start();
    }

    // Starts the commit thread again after stop(); the constructor starts it first
    public final void start() {
        if (this.associatedThread == null) {
            (this.associatedThread = new Thread(this)).start();
        }
    }

    public final void stop() {
        this.associatedThread = null;
    }

    public final String keyChars(final char c) {
        if (this.keyIndex != -1 && this.lastKey != -1) {
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < this.keyTable[this.keyIndex].length; ++i) {
                sb.append((char) this.keyTable[this.keyIndex][i]);
                sb.append(c);
            }
            return sb.toString();
        }
        return "";
    }

    public final synchronized void backspace() {
        if (this.cursor < 0) {
            return;
        }
        this.lastKey = -1;
        this.text.deleteCharAt(this.cursor);
        --this.cursor;
        this.charIndex = 0;
    }

    public final synchronized void pressKey(final int x, final int y) {
        final int n;
        // A new key starts a new character; pressing the same key again cycles its characters
        if ((n = x + (y - 1) * 9) != this.lastKey) {
            switch (n) {
                case 2: {
                    this.keyIndex = 0;
                    break;
                }
                case 3: {
                    this.keyIndex = 1;
                    break;
                }
                case 4: {
                    this.keyIndex = 2;
                    break;
                }
                case 5: {
                    this.keyIndex = 3;
                    break;
                }
                case 6: {
                    this.keyIndex = 4;
                    break;
                }
                case 7: {
                    this.keyIndex = 5;
                    break;
                }
                case 8: {
                    this.keyIndex = 6;
                    break;
                }
                case 9: {
                    this.keyIndex = 7;
                    break;
                }
                case 10: {
                    this.keyIndex = 8;
                    break;
                }
                case 11: {
                    this.keyIndex = 9;
                    break;
                }
                case 12: {
                    this.keyIndex = 10;
                    break;
                }
                case 13: {
                    this.keyIndex = 11;
                    break;
                }
                case 14: {
                    this.keyIndex = 12;
                    break;
                }
                case 15: {
                    this.keyIndex = 13;
                    break;
                }
                case 16: {
                    this.keyIndex = 14;
                    break;
                }
                case 17: {
                    this.keyIndex = 15;
                    break;
                }
                case 18: {
                    this.keyIndex = 16;
                    break;
                }
                case 19: {
                    this.keyIndex = 17;
                    break;
                }
                case 20: {
                    this.keyIndex = 18;
                    break;
                }
                case 21: {
                    this.keyIndex = 19;
                    break;
                }
                case 22: {
                    this.keyIndex = 20;
                    break;
                }
                case 23: {
                    this.keyIndex = 21;
                    break;
                }
                case 24: {
                    this.keyIndex = 22;
                    break;
                }
                case 25: {
                    this.keyIndex = 23;
                    break;
                }
                case 26: {
                    this.keyIndex = 24;
                    break;
                }
                case 27: {
                    this.keyIndex = 25;
                    break;
                }
                case 28: {
                    this.keyIndex = 26;
                    break;
                }
                case 29: {
                    this.keyIndex = 27;
                    break;
                }
                case 30: {
                    this.keyIndex = 28;
                    break;
                }
                case 31: {
                    this.keyIndex = 29;
                    break;
                }
                case 32: {
                    this.keyIndex = 30;
                    break;
                }
                case 33: {
                    this.keyIndex = 31;
                    break;
                }
                default: {
                    return;
                }
            }
            ++this.cursor;
            this.charIndex = 0;
            this.text.append((char) this.keyTable[this.keyIndex][this.charIndex]);
            this.lastKey = (byte) n;
        } else {
            ++this.charIndex;
            this.charIndex %= this.keyTable[this.keyIndex].length;
            try {
                this.text.setCharAt(this.cursor, (char) this.keyTable[this.keyIndex][this.charIndex]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (this.text.charAt(this.cursor) != '\u000b') {
            this.dirty = 1;
        }
        this.lastPressTime = System.currentTimeMillis();
    }

    public final void run() {
        if (this.running == 0) {
            return;
        }
        // After commitDelay ms without a key press, the pending character is committed
        while (this.associatedThread == Thread.currentThread()) {
            synchronized (this) {
                if (this.lastPressTime + this.commitDelay < System.currentTimeMillis()) {
                    if (this.committedKey != this.lastKey && this.cursor != -1 && this.dirty == 1) {
                        this.committedKey = this.lastKey;
                    } else if (this.cursor != -1 && this.dirty == 1) {
                        this.lastKey = -1;
                        this.charIndex = 0;
                        this.dirty = 0;
                    }
                }
            }
            try {
                Thread.sleep(100L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final String toString() {
        return this.text.toString();
    }
}
