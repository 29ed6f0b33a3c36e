package text;

public abstract class TextStringsBase {
}
