/*
 * Opens the overflow popup for a row with icons forced on, then handles its two actions. Share
 * builds a text from the day, the time or time range and the subject name, and passes it to
 * AppUtils.shareText. Delete asks for confirmation, deletes on a background thread and cancels the
 * notification. It then reports the result with a snackbar or, if that throws, with a toast. Every
 * menu click is reported as handled.
 */
package ui.timetable;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import in.pribetra.timetable.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import androidx.appcompat.app.AlertDialog;
import app.timetable.TaskEntity;
import app.autostart.AppUtils;

public class MoreMenuListener implements View.OnClickListener {

    public final TaskEntity task;
    public final TaskAdapter adapter;
    public final TaskAdapter.TaskViewHolder holder;

    public MoreMenuListener(TaskAdapter adapter, TaskAdapter.TaskViewHolder holder, TaskEntity task) {
        this.adapter = adapter;
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the row's more button, so it opens beside it.
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.moreButton);

        try {
            // Reflection reaches the popup's internal helper. The field named mPopup is found
            // among PopupMenu's declared fields and made accessible. The public
            // setForceShowIcon(boolean) on the helper's runtime class is then invoked with true.
            for (Field field : PopupMenu.class.getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon",
                            boolean.class
                    );
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_share) {
                    String textShare;
                    // settingsPrefs is set in the adapter's onCreateViewHolder, so it exists once any
                    // row, and so this button, has been created.
                    if (adapter.settingsPrefs.getHourFormat()) {
                        // Only a null toTime selects the start-only form. The day name comes from
                        // the days string array indexed by task.day, so task.day 2 picks its third
                        // entry.
                        if (task.toTime != null) {
                            textShare = adapter.context.getResources().getStringArray(R.array.days)[task.day] + //Day
                                    " " +
                                    AppUtils.formatTime24(task.fromTime) + //Start time
                                    " - " +
                                    AppUtils.formatTime24(task.toTime) + //End time
                                    "\n" +
                                    task.subjectName;
                        } else {
                            textShare = adapter.context.getResources().getStringArray(R.array.days)[task.day] + //Day
                                    " " +
                                    AppUtils.formatTime24(task.fromTime) + //Start time
                                    "\n" +
                                    task.subjectName;
                        }
                    } else {
                        // This 12-hour branch builds the same two shapes as the 24-hour one, but
                        // passes each time to formatTime12.
                        if (task.toTime != null) {
                            textShare = adapter.context.getResources().getStringArray(R.array.days)[task.day] + //Day
                                    " " +
                                    AppUtils.formatTime12(task.fromTime) + //Start time
                                    " - " +
                                    AppUtils.formatTime12(task.toTime) + //End time
                                    "\n" +
                                    task.subjectName;
                        } else {
                            textShare = adapter.context.getResources().getStringArray(R.array.days)[task.day] + //Day
                                    " " +
                                    AppUtils.formatTime12(task.fromTime) + //Start time
                                    "\n" +
                                    task.subjectName;
                        }
                    }
                    AppUtils.shareText(adapter.context, adapter.context.getString(R.string.app_name), textShare);
                }

                // This check is independent of the share check. An item matching neither id does
                // nothing and still falls through to return true.
                if (menuItem.getItemId() == R.id.action_delete) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context);
                    alertDialogBuilder.setTitle(adapter.context.getString(R.string.are_you_sure));
                    alertDialogBuilder.setMessage(adapter.context.getString(R.string.want_delete_task));
                    alertDialogBuilder.setPositiveButton(adapter.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The delete runs on its own thread. The notification is cancelled
                            // right away on the current thread, without waiting for the delete to
                            // finish.
                            new Thread(new DeleteTaskRunnable(adapter, adapter.context, task)).start();
                            AppUtils.cancelNotification(adapter.context, task.uid);
                            try {
                                // The snackbar anchors on lytParent, looked up in adapter.rowView,
                                // which is the row most recently inflated by onCreateViewHolder.
                                // Any exception here falls back to a long toast with the same
                                // message.
                                AppUtils.showSnackbar(
                                        adapter.rowView.findViewById(R.id.lytParent),
                                        adapter.context.getString(R.string.task_deleted)
                                );
                            } catch (Exception e) {
                                Toast.makeText(
                                        adapter.context,
                                        adapter.context.getString(R.string.task_deleted),
                                        Toast.LENGTH_LONG
                                ).show();
                                e.printStackTrace();
                            }
                        }
                    });
                    // The negative button has no action, so clicking it only closes the dialog.
                    alertDialogBuilder.setNegativeButton(adapter.context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    alertDialogBuilder.show();
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
