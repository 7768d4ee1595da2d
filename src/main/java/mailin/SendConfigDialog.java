/*
 * Modal dialog for editing the ordered list of destination addresses held in DataSingleton. The
 * AWT List is filled from DataSingleton when built and kept in step with it. Adding appends to
 * both, deleting removes the same index from both, and the arrow buttons swap in DataSingleton and
 * then rebuild the List from it. Each change calls VariousData.notifyObservers. OK saves
 * DataSingleton with serializeTo and closes, while closing the window only disposes.
 */
package mailin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SendConfigDialog extends Dialog implements ActionListener  {
  DataSingleton aDataSingleton = DataSingleton.getInstance();
  /**
   * Cast from the constructor's Frame, so the parent passed in must be a MainFrame or construction
   * throws ClassCastException.
   */
  MainFrame mainParant ;
  Button addButton, deleteButton,upButton,downButton, ok;
  //addButton, deleteButtonは宛先リストの追加，削除，
  //upButton, downButtonはリストの順序変更用
  TextField textField;
  List list;
  Panel pn,pnw,pc,ps;
  public SendConfigDialog(Frame parant){
    super( parant, "対話先メールアドレスの編集", true );
    mainParant = (MainFrame) parant ;
    list = new List(5);

    for(int i = 0 ; i < aDataSingleton.getSendVecSize() ; i++){
      list.add(aDataSingleton.getSendVec(i));
    }
    textField = new TextField(25);
    addButton = new Button("追加");
    deleteButton= new Button("削除");
    upButton = new Button("↑");
    downButton = new Button("↓");
    ok = new Button("OK");

    addButton.addActionListener(this);
    deleteButton.addActionListener(this);
    upButton.addActionListener(this);
    downButton.addActionListener(this);
    ok.addActionListener(this);

    pn = new Panel();
    pnw = new Panel();
    pc = new Panel();
    ps = new Panel();

    pnw.setLayout(new GridLayout(3,1));
    pnw.add(upButton);
    pnw.add(downButton);
    pnw.add(deleteButton);
    pn.add(list,BorderLayout.EAST);
    pn.add(pnw,BorderLayout.WEST);
    pc.add(textField);
    pc.add(addButton);
    ps.add(ok);
    add(pn,BorderLayout.NORTH);
    add(pc,BorderLayout.CENTER);
    add(ps,BorderLayout.SOUTH);

    pack();
    addWindowListener( new WindowAdapter(){
    public void windowClosing( WindowEvent e ){
          dispose();
      }
    } );
  }
  public Insets getInsets() {
    return  new Insets( 40, 20, 20,  20  );
      // 余白を再定義
  }
  public void actionPerformed(ActionEvent e){
    // Commands are matched against the button labels, so changing a label's text needs the
    // matching comparison changed too.
    if(e.getActionCommand().equals("追加")){
      if(!textField.getText().equals("")){
        String temp = textField.getText();
        // A newly added address also becomes the current destination, and MainFrame is then asked
        // to refresh its display of it.
        aDataSingleton.setSendTo(temp);
        aDataSingleton.addSendVec(temp);
        list.add(textField.getText());
        textField.setText("");
        VariousData.getInstance().notifyObservers() ;
        mainParant.refleshSendTo();
      }
    }
    else if(e.getActionCommand().equals("削除") && list.getSelectedIndex()!=-1) {
      // The DataSingleton entry is removed first because both removals use the List's selected
      // index, which no longer holds once the List item is gone.
      aDataSingleton.removeSendVec(list.getSelectedIndex());
      list.remove(list.getSelectedIndex());
      VariousData.getInstance().notifyObservers() ;
    }
    else if(e.getActionCommand().equals("↑")) {
      int now = list.getSelectedIndex();
      // The index is -1 when nothing is selected, so now>0 rules out both no selection and the top
      // item.
      if(now>0){
        aDataSingleton.swapSendVec(now,now-1);
        // Rebuilding from DataSingleton leaves no item selected, so the moved address is not
        // reselected.
        list.removeAll();
        for(int i = 0 ; i < aDataSingleton.getSendVecSize() ; i++){
          list.add(aDataSingleton.getSendVec(i));
        }
        VariousData.getInstance().notifyObservers();
      }

    }
    else if(e.getActionCommand().equals("↓")){
      int now = list.getSelectedIndex();
      // Skips no selection and the last item; with 3 items, index 2 cannot move down.
      if(now!=-1 && now!=list.getItemCount()-1){
        aDataSingleton.swapSendVec(now,now+1);
        list.removeAll();
        for(int i = 0 ; i < aDataSingleton.getSendVecSize() ; i++){
          list.add(aDataSingleton.getSendVec(i));
        }
        VariousData.getInstance().notifyObservers();
      }
    }
    else if(e.getActionCommand().equals("OK")) {
      aDataSingleton.serializeTo();
      VariousData.getInstance().notifyObservers();
      dispose();
    }
  }
}
