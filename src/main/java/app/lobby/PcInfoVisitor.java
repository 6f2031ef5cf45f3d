package app.lobby;

/**
 * Collects one frame of a native crash trace while it is parsed: field 1 is the program counter,
 * 2 the function name, 3 the file name and 4 the build id. Other fields are skipped.
 */
public final class PcInfoVisitor {
    public final LongValue pc;
    public final PermanentStorage functionName;
    public final PermanentStorage fileName;
    public final PermanentStorage buildId;

    public PcInfoVisitor(LongValue pc, PermanentStorage functionName, PermanentStorage fileName, PermanentStorage buildId) {
        this.pc = pc;
        this.functionName = functionName;
        this.fileName = fileName;
        this.buildId = buildId;
    }

    public void visit(int field, Object value) {
        switch (field) {
            case 1:
                this.pc.value = ((Number) value).longValue();
                break;
            case 2:
                this.functionName.value = String.valueOf(value);
                break;
            case 3:
                this.fileName.value = String.valueOf(value);
                break;
            case 4:
                this.buildId.value = String.valueOf(value);
                break;
            default:
                break;
        }
    }
}
