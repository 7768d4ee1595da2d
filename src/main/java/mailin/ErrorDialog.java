/*
 * Shows a modal error dialog with the given message above an OK button; pressing OK or closing the
 * window disposes it.
 */
package mailin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ErrorDialog extends Dialog implements ActionListener
{
  Label label;
  Button ok;
  Panel ps;

  public ErrorDialog(Frame parent, String errorMessage)
  {
    // Modal, so show() blocks the caller until the dialog is disposed.
    super(parent, "エラー", true);

    label = new Label(errorMessage);
    ok = new Button("OK");
    ok.addActionListener(this);

    ps = new Panel();
    ps.add(ok, BorderLayout.CENTER);

    add(label,BorderLayout.NORTH);
    add(ps, BorderLayout.SOUTH);
    pack();

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent we) { dispose(); }
    });
  }

  /**
   * Leaves a 40-pixel top margin and 20 pixels on the other sides around the label and button.
   */
  public Insets getInsets()
  {
    return new Insets(40, 20, 20, 20);
  }

  public void actionPerformed(ActionEvent ae)
  {
    dispose();
  }
}
