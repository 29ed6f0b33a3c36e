package text;

abstract class StringFunctionsJvmBase {
}
