/*
 * A RestoreState that always passes false to its superclass constructor.
 */
package unnamed;

public final class NoRestoreState extends RestoreState{
    public NoRestoreState(){
        super(false);
    }
}
