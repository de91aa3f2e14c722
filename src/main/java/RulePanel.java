import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Eight parts. Bit i of a rule is the next state for neighborhood i.
 */
public class RulePanel extends JPanel 
{
   // list of the rule parts
   private RulePart[] parts;

   public RulePanel()
   {
      // set the layout
      setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
      
      // construct the parts
      parts = new RulePart[8];
      // Added from 7 down so the highest neighborhood shows leftmost.
      for (int i = 7; i >= 0; i--)
      {
         parts[i] = new RulePart(i);
         add(parts[i]);
      }
   }

   /**
      Sets the new rule from an integer
    */
   public void setRule(int rule)
   {
      // For example, rule 30 sets parts 1 to 4 black.
      for (int i = 0; i < parts.length; i++)
         parts[i].setNext((rule >> i) % 2 == 1);
   }

   /**
      Gets the next state based on the neighbor parts
      @param neighbors a binary number sum of left, middle, and right
    */
   public boolean getNext(int neighbors)
   {
      // neighbors must be 0 to 7.
      return parts[neighbors].getNext();
   }

   /**
      Returns the rule in its integer interpretation
    */
   public int getRule()
   {
      int sum = 0;
      // Rebuilds the number from bit 7 down, the inverse of setRule for 0 to 255.
      for(int i = 7; i >= 0; i--){
         sum *= 2;
         if(parts[i].getNext())
            sum++;
      }
      return sum;
   }
   
   /**
      turns each part of the rule panel hidden or visible
      @param hidden whether the part should be hidden or not
    */
   public void setHidden(boolean hidden)
   {
      for(RulePart rp : parts)
         rp.setHidden(hidden);
   }
}
