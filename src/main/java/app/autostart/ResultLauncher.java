package app.autostart;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Registers a contract on an activity (so it must be made in onCreate) and hands each result to
 * the listener set last.
 */
public class ResultLauncher<I, O> {
    public final ActivityResultLauncher<I> activityLauncher;
    public ActivityResultCallback<O> resultListener;

    public ResultLauncher(ComponentActivity activity, ActivityResultContract<I, O> contract,
                          ActivityResultCallback<O> firstListener) {
        resultListener = firstListener;
        activityLauncher = activity.registerForActivityResult(contract, new ActivityResultCallback<O>() {
            @Override
            public void onActivityResult(O result) {
                if (resultListener != null) {
                    resultListener.onActivityResult(result);
                }
            }
        });
    }
}
