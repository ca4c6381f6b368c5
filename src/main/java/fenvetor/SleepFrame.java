/*
 * Shows a small Swing window that counts down while a worker thread sleeps, with labels for start,
 * end and current time, a status line, memory use and a database note. All state is static: one
 * shared frame in sleep_frame, and volatile flags done, continue_now and pause that the buttons
 * set on the event thread and wait_for_seconds reads on the sleeping thread. main builds the frame
 * and queues its setup on the event thread, setting initialized only at the end of that task;
 * wait_for_seconds polls that flag before it starts. Each label setter checks sleep_frame, queues
 * the change on the event thread and checks again there, since close() may clear the field in
 * between.
 */
package fenvetor;

import java.awt.Color;
import java.awt.EventQueue;
import java.time.OffsetDateTime;

public class SleepFrame extends javax.swing.JFrame {
    
    public static final boolean USE_SLEEP_FRAME = true;
    public static final boolean SHOW_POSITION = true;
    
    /** The frame that shows the start, end and current time of a sleep */
    public static SleepFrame sleep_frame;

    /**
     * Title with its start stamp, kept so redraw_title can append the current position and size to
     * it without earlier suffixes piling up.
     */
    public static String original_title;
    
    /**
     * Set true only by the last step of main's queued task; wait_for_seconds polls it in 100 ms
     * steps before it starts, so main must have been called for a wait to begin.
     */
    public static volatile boolean initialized = false;
    
    /**
     * Set by the Exit button and by closing the window; nothing here clears it, so once set every
     * later wait_for_seconds loop ends at once.
     */
    public static volatile boolean done = false;
        
    /**
     * Set by the Continue button; wait_for_seconds clears it on entry, so a press only cuts short
     * the wait in progress.
     */
    public static volatile boolean continue_now = false;
    
    /**
     * Toggled by the Pause button and reset to false by wait_for_seconds on entry; while set, each
     * loop pass adds one second to the delay.
     */
    public static volatile boolean pause = false;
    
    /**
     * Last position and size from set_position, which the Position button restores; w0 and h0 end
     * up holding the size actually applied, not the raw request.
     */
    public static int x0, y0, w0, h0;

    /**
     * Creates new form SleepFrame
     */
    public SleepFrame() {
        // Builds every widget and listener; the static setters rely on these fields being non-null
        // once sleep_frame is assigned.
        initComponents();
    }
    
    /**
     * The overloads fill defaults: position 0,0, width and height 0 (keep the packed size) and the
     * Position button hidden.
     */
    public static void main(String title) {
        main(title, 0, 0);
    }

    
    public static void main(String title, int x, int y) {
        main(title, x, y, 0, 0);
    }
    
    
    public static void main(String title, int x, int y, int width, int height) {
        main(title, x, y, width, height, false);
    }
    
    
    public static void main(String title, int x, int y, int width, int height, boolean show_position) {
        initialized = false;        // A frame made again after close() waits for its own setup
        // The field is replaced before the queued task runs, so the task's null check sees this
        // new frame unless close() ran first.
        sleep_frame = new SleepFrame();
        sleep_frame.position_Button.setVisible(show_position);
        java.awt.EventQueue.invokeLater(() -> {
            // substring(0, 19) keeps the first 19 characters of the time string, so that string
            // must have at least 19 characters or this task throws.
            String new_title = title + " - started " + DateTimeUtils.get_current_pacific_time().substring(0, 19);
            original_title = new_title;
            if (sleep_frame != null) {
                sleep_frame.setTitle(new_title);
                // set_position queues its own task, so the move and resize run after this task has
                // already made the frame visible.
                set_position(x, y, width, height);
                sleep_frame.setVisible(true);
            }
            // These run even when the frame was closed meanwhile; each setter checks sleep_frame
            // itself.
            set_current_time();
            clear_values();
            // Last step on purpose: a sleeping thread may only start updating labels after the
            // frame is titled, placed and shown.
            initialized = true;
        });
    } // End of main(String, int, int, int, int, boolean)
    
    
    /**
     * The request is stored at once on the caller's thread; on the event thread a width or height
     * of zero or less keeps the current size. Example: set_position(100, 50, 0, 300) on a 500x200
     * frame gives w=500, h=300, so w0=500 and h0=300.
     */
    public static void set_position(int x, int y, int width, int height) {
        x0 = x;
        y0 = y;
        w0 = width;
        h0 = height;
        
        EventQueue.invokeLater(() -> {
            if (sleep_frame != null) {
                int w = sleep_frame.getWidth(), h = sleep_frame.getHeight();
                if (width > 0) {
                    w = width;
                }
                if (height > 0) {
                    h = height;
                }
                w0 = w;
                h0 = h;
                sleep_frame.setLocation(x, y);
                sleep_frame.setSize(w, h);
            }
        });
    }
    
    /**
     * Disposes and clears the shared field; already queued label tasks see null and do nothing.
     * initialized is not reset here; the next main call does that.
     */
    public static void close() {
        if (sleep_frame != null) {
            sleep_frame.dispose();
            sleep_frame = null;
        }
    }
    
    
    /**
     * Only raises the flag; the window stays open, and the sleeping thread decides what to do when
     * it sees done.
     */
    private void exit() {
        done = true;
    }
    
    
    private void continue_now() {
        continue_now = true;
    }
    
    
    /**
     * Runs on every move and resize and always rebuilds from original_title, e.g. "Job - started
     * ... (10,20)(500,200)", so the suffix is replaced each time.
     */
    private void redraw_title() {
        setTitle(original_title
                    + " (" + getX() + "," + getY() + ")"
                    + "(" + getWidth() + "," + getHeight() + ")"
        );
    }
    
    
    /**
     * Puts the frame back at the stored x0, y0 with size w0 by h0, undoing any manual drag or
     * resize since the last set_position.
     */
    private void position_reset() {
        if (sleep_frame != null) {
            sleep_frame.setLocation(x0, y0);
            sleep_frame.setSize(w0, h0);
        }
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        exit_Button = new javax.swing.JButton();
        status_Label = new javax.swing.JLabel();
        started_Label = new javax.swing.JLabel();
        end_Label = new javax.swing.JLabel();
        current_Label = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        continue_Button = new javax.swing.JButton();
        pause_Button = new javax.swing.JButton();
        database_Label = new javax.swing.JLabel();
        memory_Label = new javax.swing.JLabel();
        position_Button = new javax.swing.JButton();

        // Closing the window does not hide it; formWindowClosing only sets done, the same as the
        // Exit button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        exit_Button.setText("Exit");
        exit_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exit_ButtonActionPerformed(evt);
            }
        });

        status_Label.setText("Sleeping for");

        started_Label.setText("Started at:");

        end_Label.setText("Will end at:");

        current_Label.setText("Current time: ");

        jLabel1.setText("Start time:");

        jLabel2.setText("End time:");

        jLabel3.setText("Current time:");

        continue_Button.setText("Continue");
        continue_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                continue_ButtonActionPerformed(evt);
            }
        });

        pause_Button.setText("Pause");
        pause_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pause_ButtonActionPerformed(evt);
            }
        });

        database_Label.setForeground(new java.awt.Color(255, 0, 0));

        memory_Label.setForeground(new java.awt.Color(0, 0, 204));
        memory_Label.setText("0MB");

        position_Button.setText("Position");
        position_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                position_ButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(current_Label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(end_Label, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
                                    .addComponent(started_Label, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(position_Button))))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(exit_Button, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(continue_Button)
                        .addGap(18, 18, 18)
                        .addComponent(pause_Button)
                        .addGap(18, 18, 18)
                        .addComponent(memory_Label, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(database_Label, javax.swing.GroupLayout.PREFERRED_SIZE, 139, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(status_Label, javax.swing.GroupLayout.PREFERRED_SIZE, 491, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(started_Label)
                            .addComponent(jLabel1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(end_Label)
                            .addComponent(jLabel2)))
                    .addComponent(position_Button))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(current_Label)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(status_Label, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(database_Label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(exit_Button)
                        .addComponent(continue_Button)
                        .addComponent(pause_Button)
                        .addComponent(memory_Label)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void exit_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exit_ButtonActionPerformed
        exit();
    }//GEN-LAST:event_exit_ButtonActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        exit();
    }//GEN-LAST:event_formWindowClosing

    private void continue_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_continue_ButtonActionPerformed
        continue_now();
    }//GEN-LAST:event_continue_ButtonActionPerformed

    private void pause_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pause_ButtonActionPerformed
        // The button text tracks the flag, so it always names the action the next press will take.
        if (pause) {
            pause = false;
            pause_Button.setText("Pause");
        }
        else {
            pause = true;
            pause_Button.setText("Unpause");
        }
    }//GEN-LAST:event_pause_ButtonActionPerformed

    private void formComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        redraw_title();
    }//GEN-LAST:event_formComponentMoved

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        redraw_title();
    }//GEN-LAST:event_formComponentResized

    private void position_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_position_ButtonActionPerformed
        position_reset();
    }//GEN-LAST:event_position_ButtonActionPerformed
    
    
    /**
     * The outer check avoids queuing work with no frame; the inner check covers close() running
     * before the task does.
     */
    public static void set_current_time() {
        if (sleep_frame != null) {
            EventQueue.invokeLater(() -> {
                if (sleep_frame != null) {
                    sleep_frame.current_Label.setText(DateTimeUtils.get_current_date_time_string());
                }
            });
        }
    }

    
    public static void set_start(String text) {
        if (sleep_frame != null) {
            EventQueue.invokeLater(() -> {
                if (sleep_frame != null) {
                    sleep_frame.started_Label.setText(text);
                }
            });
        }
    }
    
    
    public static void set_end(String text) {
        if (sleep_frame != null) {
            EventQueue.invokeLater(() -> {
                if (sleep_frame != null) {
                    sleep_frame.end_Label.setText(text);
                }
            });
        }
    }
    
    
    public static void set_status(String text) {
        if (sleep_frame != null) {
            EventQueue.invokeLater(() -> {
                if (sleep_frame != null) {
                    sleep_frame.status_Label.setText(text);
                }
            });
        }
    }
    
    
    public static void set_memory(String text) {
        if (sleep_frame != null) {
            EventQueue.invokeLater(() -> {
                if (sleep_frame != null) {
                    sleep_frame.memory_Label.setText(text);
                }
            });
        }
    }

    
    /**
     * Runs System.gc on the event thread, then shows used heap (total minus free) in whole MiB by
     * integer division. Example: 300,000,000 bytes used gives 292968 KiB, then 286MB.
     */
    public static void set_memory_in_MB() {
        if (sleep_frame != null) {
            EventQueue.invokeLater(() -> {
                System.gc();
                Runtime rt = Runtime.getRuntime();
                long used_memory = (rt.totalMemory() - rt.freeMemory()) / 1024 / 1024;
                if (sleep_frame != null) {
                    sleep_frame.memory_Label.setText(used_memory + "MB");
                }
            });
        }
    }
    
    
    public static void set_memory_in_MB(long memory) {
        if (sleep_frame != null) {
            EventQueue.invokeLater(() -> {
                if (sleep_frame != null) {
                    sleep_frame.memory_Label.setText(memory + "MB");
                }
            });
        }
    }
    
    
    /**
     * Replaces both text and color; the label starts red from initComponents.
     */
    public static void set_database_label(String string, Color color) {
        if (sleep_frame != null) {
            EventQueue.invokeLater(() -> {
                if (sleep_frame != null) {
                    sleep_frame.database_Label.setText(string);
                    sleep_frame.database_Label.setForeground(color);
                }
            });
        }
    }
    
    /**
     * Same as the three-argument form with printing to standard output on.
     */
    public static void show_message(String function,String string) {
        show_message(function, string, true);
    }
    
    /**
     * The label always gets the time-stamped message; only the console line depends on
     * print_output, and it is prefixed with the caller's function name.
     */
    public static void show_message(String function, String string, boolean print_output) {
        String message = DateTimeUtils.get_current_date_time_string() + ": " + string;
        if (print_output) {
            System.out.println(function + ":  " + message);
        }
        set_status(message);
    }
    
   
    /**
     * Blanks start, end and status, but not the current-time, memory or database labels.
     */
    public static void clear_values() {
        set_start("");
        set_end("");
        set_status("");
    }
    
    
    /** Sleep for the given number of seconds, showing progress in the frame */
    public static void wait_for_seconds(long delay) {
        // Resetting both flags first means a Continue or Pause press left over from an earlier
        // wait has no effect on this one.
        continue_now = false;
        pause = false;

        // Blocks the calling thread until main's queued setup has finished.
        while (!initialized) {
            sleep(100);
        }

        try {
            set_current_time();
            OffsetDateTime start_time = DateTimeUtils.now();
            String start_time_string = DateTimeUtils.get_date_time_string(start_time);
            set_start(start_time_string);

            OffsetDateTime end_time = start_time.plusSeconds(delay);
            String end_time_string = DateTimeUtils.get_date_time_string(end_time);
            // The end label is set once here and is not moved when pausing extends the delay.
            set_end(end_time_string);

            // Two bounds limit the wait: the pass counter i and the wall clock against start +
            // delay. The loop also stops on done or continue_now, whichever comes first.
            long start = start_time.toEpochSecond();
            for (int i = 0; i < delay && !done; i++) {
                long now = DateTimeUtils.now().toEpochSecond();
                
                // If paused, extend the delay
                if (pause) {
                    // Raising delay lifts both the pass limit and the clock limit. Example: delay
                    // 10 with three paused passes becomes 13, so the wait runs about three seconds
                    // longer.
                    delay++;
                }
                if (continue_now || now >= start + delay) {
                    break;
                }
                // The count shown is delay minus passes made, not clock time: with delay 10 at i=3
                // it shows 7.
                set_status("Sleeping for " + (delay - i) + " seconds");
                set_current_time();
                // An interrupt here throws into the catch below, which prints the exception and
                // ends the wait early.
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            System.out.println("SleepFrame.wait_for_milliseconds:  Exception (" + e + ")");
            e.printStackTrace();
        }
        // Reached on every path out of the loop, including exceptions, so the labels are blanked
        // after each wait.
        clear_values();
    } // End of wait_for_seconds(long)
    
    
    /**
     * Swallows the interrupt; the thrown exception has already cleared the thread's interrupted
     * status, so callers cannot see it.
     */
    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        }
        catch (InterruptedException e) {}
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton continue_Button;
    private javax.swing.JLabel current_Label;
    /**
     * Red text by default; set_database_label changes both its text and color.
     */
    private javax.swing.JLabel database_Label;
    private javax.swing.JLabel end_Label;
    private javax.swing.JButton exit_Button;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel memory_Label;
    private javax.swing.JButton pause_Button;
    private javax.swing.JButton position_Button;
    private javax.swing.JLabel started_Label;
    private javax.swing.JLabel status_Label;
    // End of variables declaration//GEN-END:variables
}
