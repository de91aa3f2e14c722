/*
 * Tests build the cellular automaton window on the Swing event thread and find its world, rule
 * panel and rule field by walking the component tree. They drive it through button presses, posted
 * field actions, generation choices and dispatched mouse clicks. Every test calls open first, and
 * closeWindow disposes the frame afterwards. State is read back by painting a component into an
 * ARGB image and sampling pixels at cell centres. The rows field must track the chosen generation
 * count, because row derives the grid from it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the window as CellularAutomata builds it, reading the world by painting it.
 */
public class CAFrameTest
{
   /**
    * Eleven cells, as 2 * 5 + 1 for the default five rows, with only the middle column black.
    */
   private static final String CENTER_ROW = "WWWWWBWWWWW";
   /**
    * A dot marks a transparent cell centre, so the row has not been painted.
    */
   private static final String EMPTY_ROW = "...........";

   private CAFrame frame;
   private CAWorld world;
   private RulePanel rulePanel;
   private JTextField ruleField;
   /**
    * Starts at the window's initial generation count, and generations updates it so that row
    * splits the image into 2 * rows + 1 columns.
    */
   private int rows = 5;

   @After
   public void closeWindow() throws Throwable
   {
      onEdt(() -> frame.dispose());
   }

   @Test
   public void startShowsOnlyARandomFirstRowWithTheRuleHidden() throws Throwable
   {
      onEdt(() ->
      {
         open();
         assertEquals("Alex's Cellular Automata Extravaganza", frame.getTitle());
         assertEquals(801, world.getWidth());
         assertEquals(400, world.getHeight());
         assertEquals("", ruleField.getText());
         // While the rule is hidden, part 6 is left unpainted.
         assertEquals("....", part(6));
         assertTrue(row(0).matches("[BW]{11}"));
         for (int i = 1; i < 5; i++)
            assertEquals(EMPTY_ROW, row(i));
      });
   }

   @Test
   public void firstGenerationButtonsRestartTheWorld() throws Throwable
   {
      onEdt(() ->
      {
         open();
         press("Center");
         assertEquals(CENTER_ROW, row(0));
         clickWorld();
         press("Random Start");
         assertEquals(EMPTY_ROW, row(1));
         String first = row(0);
         boolean random = false;
         for (int i = 0; i < 10; i++)
         {
            assertTrue(row(0).matches("[BW]{11}"));
            // Turns true once any draw differs from the first, so the test fails only if all ten
            // further draws repeat it.
            random |= !row(0).equals(first);
            press("Random Start");
         }
         assertTrue(random);
      });
   }

   @Test
   public void ruleNumberKeepsItsLowEightBitsAndRestarts() throws Throwable
   {
      onEdt(() ->
      {
         open();
         press("Center");
         clickWorld();
         // 300 is 100101100 in binary, and its low eight bits 00101100 give 44.
         enterRule("300");
         assertEquals("", ruleField.getText());
         assertEquals(EMPTY_ROW, row(1));
         clickWorld();
         // Rule 44 keeps only the lone black cell black.
         assertEquals(CENTER_ROW, row(1));
         press("Show Rule");
         assertEquals("44", ruleField.getText());
      });
   }

   @Test
   public void ruleFieldWithoutANumberKeepsTheRule() throws Throwable
   {
      onEdt(() ->
      {
         open();
         enterRule("30");
         enterRule("");
         press("Show Rule");
         assertEquals("30", ruleField.getText());
      });
   }

   @Test
   public void randomRuleIsShownAndRestarts() throws Throwable
   {
      onEdt(() ->
      {
         open();
         press("Show Rule");
         press("Center");
         clickWorld();
         press("Random Rule");
         assertEquals(EMPTY_ROW, row(1));
         int rule = Integer.parseInt(ruleField.getText());
         assertTrue(rule >= 0 && rule <= 255);
         clickWorld();
         // Row 1 reads neighborhoods 0 at the edges, then 1, 2 and 4 around the black cell.
         String expected = "";
         // A neighborhood is left * 4 + middle * 2 + right, so the cell left of the black one
         // reads 1, the black cell reads 2 and its right neighbour reads 4.
         for (int bit : new int[] {0, 0, 0, 0, 1, 2, 4, 0, 0, 0, 0})
            expected += (rule >> bit) % 2 == 1 ? "B" : "W";
         assertEquals(expected, row(1));
      });
   }

   @Test
   public void showRulePaintsThePartsAndKeepsThePattern() throws Throwable
   {
      onEdt(() ->
      {
         open();
         press("Center");
         enterRule("30");
         clickWorld();
         press("Show Rule");
         assertEquals("30", ruleField.getText());
         // Each part is left, middle, right, then the next state for neighborhood i under rule 30,
         // whose set bits are 1 to 4; for example, i = 5 is BWB with next W.
         String[] parts = {"WWWW", "WWBB", "WBWB", "WBBB", "BWWB", "BWBW", "BBWW", "BBBW"};
         for (int i = 0; i < 8; i++)
            assertEquals(parts[i], part(i));
         assertEquals("WWWWBBBWWWW", row(1));
         press("Show Rule");
         assertEquals("", ruleField.getText());
         assertEquals("....", part(6));
         assertEquals("WWWWBBBWWWW", row(1));
      });
   }

   @Test
   public void generationsResizeAndRestartTheWorld() throws Throwable
   {
      onEdt(() ->
      {
         open();
         press("Center");
         clickWorld();
         generations(20);
         // With 20 rows there are 41 columns, and the black cell sits at index 20.
         assertEquals("WWWWWWWWWWWWWWWWWWWWBWWWWWWWWWWWWWWWWWWWW", row(0));
         for (int i = 1; i < 20; i++)
            assertEquals(".".repeat(41), row(i));
      });
   }

   @Test
   public void runModeComputesEveryRowAndStepModeOnlyTheFirst() throws Throwable
   {
      onEdt(() ->
      {
         open();
         press("Center");
         enterRule("90");
         press("Run");
         // Rule 90 makes each cell's next state left XOR right, so the single black cell spreads
         // one column outward per row.
         assertEquals("WWWWBWBWWWW", row(1));
         assertEquals("WWWBWWWBWWW", row(2));
         assertEquals("WWBWBWBWBWW", row(3));
         // At the edges, the missing neighbour reads as white, which keeps columns 0 and 10 white
         // here.
         assertEquals("WBWWWWWWWBW", row(4));
         press("Step");
         assertEquals(CENTER_ROW, row(0));
         assertEquals(EMPTY_ROW, row(1));
      });
   }

   @Test
   public void clicksStepOneRowAndStopAfterTheLast() throws Throwable
   {
      onEdt(() ->
      {
         open();
         enterRule("90");
         press("Center");
         // Each click fills exactly one more row.
         for (int i = 1; i < 5; i++)
         {
            assertEquals(EMPTY_ROW, row(i));
            clickWorld();
            assertNotEquals(EMPTY_ROW, row(i));
         }
         // A click past the last row leaves row 4 as it was.
         clickWorld();
         assertEquals("WBWWWWWWWBW", row(4));
      });
   }

   @Test
   public void outlinesAreGreyUpToFiftyRows() throws Throwable
   {
      onEdt(() ->
      {
         open();
         generations(50);
         // Column 1 begins at x 801 / 101 = 7, where its outline is drawn.
         assertEquals(0xFF808080, paint(world).getRGB(7, 4));
         generations(100);
         BufferedImage image = paint(world);
         // At 100 rows, no grey outline pixel appears along y = 1.
         for (int x = 1; x < 800; x++)
            assertNotEquals(0xFF808080, image.getRGB(x, 1));
      });
   }

   @Test
   public void ruleBitsGiveTheNextStateAndEdgesCountAsWhite() throws Throwable
   {
      onEdt(() ->
      {
         open();
         press("Center");
         press("Run");
         enterRule("30");
         // In run mode, entering a rule recomputes every row from the existing first row.
         assertEquals("WWWWBBBWWWW", row(1));
         assertEquals("WWWBBWWBWWW", row(2));
         // Rule 1 turns only an all-white neighborhood black, the edge cells too.
         enterRule("1");
         assertEquals("BBBBWWWBBBB", row(1));
      });
   }

   /** Runs the steps on the event thread, as the window's own events run. */
   private static void onEdt(Runnable steps) throws Throwable
   {
      try
      {
         SwingUtilities.invokeAndWait(steps);
      }
      catch (InvocationTargetException e)
      {
         // Rethrows the test's own assertion error, not the wrapper from invokeAndWait.
         throw e.getCause();
      }
   }

   private void open()
   {
      frame = new CAFrame();
      // find searches depth first and returns the first match; a null text matches any component
      // of the type.
      world = find(frame.getContentPane(), CAWorld.class, null);
      rulePanel = find(frame.getContentPane(), RulePanel.class, null);
      ruleField = find(frame.getContentPane(), JTextField.class, null);
   }

   private static <T> T find(Container parent, Class<T> type, String text)
   {
      for (Component c : parent.getComponents())
      {
         // The text check casts to AbstractButton, so a text is only passed when that is the type
         // being searched for.
         if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
            return type.cast(c);
         T found = c instanceof Container ? find((Container) c, type, text) : null;
         if (found != null)
            return found;
      }
      return null;
   }

   private void press(String text)
   {
      // doClick(0) fires the button's actions at once, with no press delay.
      find(frame.getContentPane(), AbstractButton.class, text).doClick(0);
   }

   private void enterRule(String text)
   {
      ruleField.setText(text);
      // Fires the field's action listeners, as pressing Enter would.
      ruleField.postActionEvent();
   }

   private void generations(int size)
   {
      rows = size;
      // The int is boxed to an Integer, so it selects only an item equal to that Integer.
      find(frame.getContentPane(), JComboBox.class, null).setSelectedItem(size);
   }

   private void clickWorld()
   {
      // Click at (10, 10) with a click count of 1.
      world.dispatchEvent(new MouseEvent(world, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
   }

   private static BufferedImage paint(JComponent component)
   {
      // ARGB keeps alpha at zero wherever the component paints nothing, which cell reads as
      // unpainted.
      BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
         BufferedImage.TYPE_INT_ARGB);
      Graphics g = image.createGraphics();
      component.paint(g);
      g.dispose();
      return image;
   }

   /** Reads row i at its cell centres: B black, W white, . unpainted. */
   private String row(int i)
   {
      BufferedImage image = paint(world);
      // For example, with 5 rows, an 801 by 400 world has 11 columns 72 wide and rows 80 high, so
      // cell (0, 1) is sampled at x 36, y 120.
      int columns = 2 * rows + 1;
      int w = image.getWidth();
      int h = image.getHeight();
      String row = "";
      for (int j = 0; j < columns; j++)
         row += cell(image, j * w / columns + w / columns / 2, i * h / rows + h / rows / 2);
      return row;
   }

   /** Reads the part for a neighborhood: left, middle, right, then next. */
   private String part(int neighborhood)
   {
      // The panel holds the parts in reverse order, so neighborhood 7 is component 0.
      BufferedImage image = paint((JComponent) rulePanel.getComponent(7 - neighborhood));
      // Samples three points across the top at y 24 for left, middle and right, and one below the
      // middle at y 74 for the next state.
      return cell(image, 24, 24) + cell(image, 49, 24) + cell(image, 74, 24) + cell(image, 49, 74);
   }

   private static String cell(BufferedImage image, int x, int y)
   {
      int argb = image.getRGB(x, y);
      if (argb >>> 24 == 0)
         return ".";
      // Any other opaque colour reads as ?, which matches none of the expected strings.
      return argb == 0xFF000000 ? "B" : argb == 0xFFFFFFFF ? "W" : "?";
   }
}
