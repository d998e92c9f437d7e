package unnamed;

/**
 * Coroutine probe hooks; each one only checks that its argument is not null.
 */
public abstract class ContinuationsKt {
   /**
    * Returns its argument unchanged. A null argument fails the parameter check.
    */
   public static final Continuation createdCompletion(Continuation completion) {
      ParamChecks.checkNotNullParameter(completion, "completion");
      return completion;
   }

   public static final void checkFrame(Continuation frame) {
      ParamChecks.checkNotNullParameter(frame, "frame");
   }

   public static final void probeFrame(Continuation frame) {
      ParamChecks.checkNotNullParameter(frame, "frame");
   }
}
