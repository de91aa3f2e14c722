import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * One neighborhood and its next state, drawn as three cells above the result cell.
 */
public class RulePart extends JComponent
{
   private boolean left;
   private boolean middle;
   private boolean right;
   private boolean next;
   private boolean hidden;

   /**
      sets up a part of the rule panel
      @param index one of the potential neighborhoods that has a next value
    */
   public RulePart(int index)
   {
      // takes the index and calculates it from the binary number
      left = (index >= 4);
      // With left taken from bit 4, these read bits 2 and 1, the order CAWorld.generate uses.
      // Index 6 sets left and middle.
      middle = (index / 2 % 2 == 1);
      right = (index % 2 == 1);
      next = false;
      // Starts hidden to match the frame's default.
      hidden = true;
      setPreferredSize(new Dimension(100, 100));
      setMinimumSize(new Dimension(100, 100));
      setMaximumSize(new Dimension(100, 100));
   }

   @Override
   public void paintComponent(Graphics g)
   {
      if(!hidden){
         // At the 100-pixel width, cellSize is 25. The top cells sit at x 12, 37 and 62 with y 12,
         // and the result cell at x 37, y 62.
         int cellSize = getWidth() / 4;
         g.setColor(colorFor(left));
         g.fillRect(cellSize / 2, cellSize / 2, cellSize, cellSize);
         g.setColor(colorFor(middle));
         g.fillRect(3 * cellSize / 2, cellSize / 2, cellSize, cellSize);
         g.setColor(colorFor(right));
         g.fillRect(5 * cellSize / 2, cellSize / 2, cellSize, cellSize);

         g.setColor(colorFor(next));
         g.fillRect(3 * cellSize / 2, 5 * cellSize / 2, cellSize, cellSize);
         
         g.setColor(Color.BLACK);
         g.drawRect(cellSize / 2, cellSize / 2, cellSize, cellSize);
         g.drawRect(3 * cellSize / 2, cellSize / 2, cellSize, cellSize);
         g.drawRect(5 * cellSize / 2, cellSize / 2, cellSize, cellSize);

         g.drawRect(3 * cellSize / 2, 5 * cellSize / 2, cellSize, cellSize);
      }
   }

   /**
      Gets the right color for a square depending on the Boolean
    */
   private static Color colorFor(boolean b)
   {
      // true means black, matching BLACK as the on state in CAWorld.
      if(!b)
         return Color.WHITE;
      return Color.BLACK;
   }

   /**
      Sets the Boolean value for the next value of the rule
    */
   public void setNext(boolean next){
      this.next = next;
      repaint();
   }

   /**
      Gets the Boolean value for the next value of the rule
    */
   public boolean getNext(){
      return next;
   }
   
   /**
      turns each part of the rule panel hidden or visible
      @param hidden whether the part should be hidden or not
    */
   public void setHidden(boolean hidden)
   {
      this.hidden = hidden;
      repaint();
   }
}
