import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Window holding the settings controls and the world. Every setting change except the rule's
 * visibility restarts the world from a new first row.
 */
public class CAFrame extends JFrame implements ActionListener, MouseListener
{
   // Parts of the GUI
   private CAWorld world;

   private RulePanel rulePanel;
   private JTextField ruleField;
   private JButton randomRuleButton;

   /**
    * Index of the next row to compute. Row 0 is the seed, so this runs from 1 up to size.
    */
   private int generation;

   private JComboBox<Integer> sizeBox;
   private JRadioButton randomInitButton;
   private JRadioButton centerButton;
   private JRadioButton stepButton;
   private JRadioButton runButton;

   // Settings to store the state of the GUI: (default values)
   private boolean centerMode = false; // initialized in center vs. rand
   /**
    * Must match the item first selected in sizeBox.
    */
   private int size = 5;               // number of rows to generate
   private boolean stepMode = true;    // keep showing new automata on click
   private boolean hideRule = true;    // if unselected, then the rule is hidden
   private JCheckBox hideBox;          // set whether the rule is hidden


   /**
      Construct an initial interface for the cellular automaton
    */
   public CAFrame()
   {
      setTitle("Alex's Cellular Automata Extravaganza");
      setDefaultCloseOperation(EXIT_ON_CLOSE);
      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

      // panel for selecting the first generation
      JPanel firstGenPanel = new JPanel();
      firstGenPanel.setBorder
         (BorderFactory.createTitledBorder("First Generation"));
      firstGenPanel.setLayout(new BoxLayout(firstGenPanel, BoxLayout.LINE_AXIS));
      getContentPane().add(firstGenPanel);

      // buttons for selecting the first generation
      ButtonGroup group = new ButtonGroup();

      randomInitButton = new JRadioButton("Random Start");
      group.add(randomInitButton);
      randomInitButton.setSelected(true);
      randomInitButton.setActionCommand("random start");
      randomInitButton.addActionListener(this);
      firstGenPanel.add(randomInitButton);

      centerButton = new JRadioButton("Center");
      group.add(centerButton);
      centerButton.setActionCommand("center");
      centerButton.addActionListener(this);
      firstGenPanel.add(centerButton);

      // panel to hold rules
      JPanel ruleInputPanel = new JPanel();
      ruleInputPanel.setBorder(BorderFactory.createTitledBorder("Rule"));
      ruleInputPanel.setLayout(new BoxLayout(ruleInputPanel, BoxLayout.LINE_AXIS));
      getContentPane().add(ruleInputPanel);

      // text field to input rule numbers
      ruleField = new JTextField(20);
      ruleField.setText("");
      ruleField.setActionCommand("rule");
      ruleField.addActionListener(this);
      ruleInputPanel.add(ruleField);

      // button to generate random rule numbers
      randomRuleButton = new JButton("Random Rule");
      randomRuleButton.setActionCommand("random rule");
      randomRuleButton.addActionListener(this);
      ruleInputPanel.add(randomRuleButton);

      // checkbox to leave rule number visible or hide it
      hideBox = new JCheckBox("Show Rule");
      hideBox.setSelected(false);
      hideBox.setActionCommand("hide");
      hideBox.addActionListener(this);
      ruleInputPanel.add(hideBox);
      
      // panel for displaying the current rule
      this.rulePanel  = new RulePanel();
      getContentPane().add(this.rulePanel);

      // number of generations panel
      JPanel generationPanel = new JPanel();
      generationPanel.setBorder(BorderFactory.createTitledBorder("Generations"));
      generationPanel.setLayout(new BoxLayout(generationPanel, BoxLayout.LINE_AXIS));
      getContentPane().add(generationPanel);

      // number of generations
      Integer[] sizes = {5, 10, 20, 50, 100, 200, 400};
      sizeBox = new JComboBox<>(sizes);
      // Selected before the listener is attached, so no event can reach run() while world is still
      // null.
      sizeBox.setSelectedItem(5);
      sizeBox.setActionCommand("size");
      sizeBox.addActionListener(this);
      generationPanel.add(sizeBox);

      // step mode
      group = new ButtonGroup();

      stepButton = new JRadioButton("Step");
      group.add(stepButton);
      stepButton.setSelected(true);
      stepButton.setActionCommand("step mode");
      stepButton.addActionListener(this);
      generationPanel.add(stepButton);

      runButton = new JRadioButton("Run");
      group.add(runButton);
      runButton.setActionCommand("run mode");
      runButton.addActionListener(this);
      generationPanel.add(runButton);

      
      // sets up the actual 2D arrays that represent the states
      world = new CAWorld();
      world.addMouseListener(this);
      getContentPane().add(world);

      // set default rule
      int newRule = (int) (Math.random() * 256);
      this.rulePanel.setRule(newRule);

      // run program with default settings
      run();
      
      // GUI setup stuff
      pack();
      setVisible(true);
   }

   /**
      Perform an action when buttons are pressed
    */
   public void actionPerformed(ActionEvent event)
   {
      String command = event.getActionCommand();

      if (command.equals("rule"))
      {
         // Text that is not an int leaves the rule unchanged, but run() below still restarts the
         // world. For a non-negative value only the low eight bits count, so 300 acts as rule 44.
         try
         {
            // grab and set the rule
            int newRule = Integer.parseInt(ruleField.getText());
            rulePanel.setRule(newRule);
            // Clear the field so a hidden rule does not stay readable there.
            if(hideRule){
               ruleField.setText("");
            }
         }
         catch (NumberFormatException nfe)
         {
            
         }
      }
      // if random rule button is just pressed,
      //    generate a random number from 0 to 255 and set rule
      else if (command.equals("random rule"))
      {
         int newRule = (int) (Math.random() * 256);
         // The field mirrors the rule only while it is shown.
         if (!hideRule)
            ruleField.setText(newRule + "");
         rulePanel.setRule(newRule);
      }
      // if random init button is pressed, then start from a random first generation
      else if (command.equals("random start"))
         centerMode = false;

      // if center button is pressed, then center mode
      else if (command.equals("center"))
         centerMode = true;
      
      // get the size
      else if (command.equals("size"))
         size = (Integer) sizeBox.getSelectedItem();
      
      // if step mode is chosen, then
      else if (command.equals("step mode"))
         stepMode = true;

      // if run mode is chosen, then
      else if (command.equals("run mode"))
         stepMode = false;
      
      // if checkbox to be hidden, then
      else if (command.equals("hide"))
      {
         // The box reads "Show Rule", so hidden is its negation.
         hideRule = !hideBox.isSelected();
         if (hideRule){
            ruleField.setText("");
            rulePanel.setHidden(true);
         }
         else{
            // Revealing copies the current rule into the field, however it was set.
            ruleField.setText("" + rulePanel.getRule());
            rulePanel.setHidden(false);
         }
         // Returns early so toggling visibility keeps the current pattern instead of calling
         // run().
         return;
      }   
      
      else
         throw new RuntimeException("Invalid action command:  " + command);

      run();
   }

   /**
      Run the Cellular Automaton with the GUI settings
    */
   private void run()
   {
      // Reallocates and clears the grid, so it must come before row 0 is filled.
      world.setSize(size);

      if (centerMode)
         world.initCenter();
      else
         world.initRandom();

      // display until done in run mode
      generation = 1;
      // Run mode computes rows 1 to size-1 at once, for example four steps for size 5. Step mode
      // leaves them to clicks.
      while (!stepMode && generation < size)
         step();
   }

   /**
      Show the world after one more generation
    */
   public void step()
   {
      // Reads row generation-1 and writes row generation, so callers must keep generation below
      // size.
      world.generate(generation, rulePanel);
      generation++;
   }

   /** 
      Does nothing when leaving the world
    */
   public void mouseExited(MouseEvent event)
   {
   }
   
   /**
      Does nothing when entering the world
    */
   public void mouseEntered(MouseEvent event)
   {
   }
   
   /**
      Does nothing when the mouse button is released
    */
   public void mouseReleased(MouseEvent event)
   {
   }
   
   /**
      Does nothing when mouse button is just pressed
    */
   public void mousePressed(MouseEvent event)
   {
   }

   /**
      Move one more generation when the CA is clicked in step mode
    */
   public void mouseClicked(MouseEvent event)
   {
      // Stops at the last row. After run mode, generation already equals size, so clicks do
      // nothing.
      if (generation < size)
         step();
   }
}
