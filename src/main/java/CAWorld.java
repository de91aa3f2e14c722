import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Grid of size rows, one per generation, by 2*size+1 columns. EMPTY cells are left unpainted.
 */
public class CAWorld extends JComponent
{
   // model of the physical world
   private int[][] grid;
   private static final int EMPTY = -1;
   private static final int BLACK = 0;
   private static final int WHITE = 1;

   /**
      Constructs a world of five generations.
    */
   public CAWorld()
   {
      setPreferredSize(new Dimension(801, 400));
      setMinimumSize(new Dimension(801, 400));
      setMaximumSize(new Dimension(801, 400));
      // The int overload below sizes the grid, not the component. paintComponent needs grid to be
      // non-null.
      setSize(5);
   }

   /**
      Draws the world.
      @param g the graphics context
    */
   @Override
   public void paintComponent(Graphics g)
   {
      int rows = grid.length;
      int columns = grid[0].length;
      for (int i = 0; i < rows; i++)
         for (int j = 0; j < columns; j++)
         {
            // set the color of the cell
            if (grid[i][j] == BLACK) g.setColor(Color.BLACK);
            else                     g.setColor(Color.WHITE);
            
            // Integer scaling, with one extra pixel on w and h to cover rounding gaps. At 801x400
            // with size 5, cells are 72 wide (drawn 73) and 80 tall.
            int x = j * getWidth() / columns;
            int y = i * getHeight() / rows;
            int w = getWidth() / columns + 1;
            int h = getHeight() / rows + 1;

            if (grid[i][j] != EMPTY)
            {
               g.fillRect(x, y, w, h);
               // Outlines are drawn only up to 50 rows. At 100 rows a cell is 4 pixels tall.
               if (rows <= 50)
               {
                  g.setColor(Color.GRAY);
                  g.drawRect(x, y, w, h);
               }
            }
         }

      g.setColor(Color.BLACK);
      g.drawRect(0, 0, getWidth(), getHeight());
   }

   /**
      Clears the world area
    */
   public void setSize(int size)
   {
      // An odd width puts a single middle column at index size, for example column 5 of 11.
      grid = new int[size][2 * size + 1];
      for (int i = 0; i < size; i++)
         for (int j = 0; j < 2 * size + 1; j++)
            grid[i][j] = EMPTY;

      repaint();
   }

   /**
      Sets the world area areas to the random initial position
    */
   public void initRandom()
   {
      for (int i = 0; i < grid[0].length; i++)
         grid[0][i] = (Math.random() < 0.5) ? WHITE : BLACK;

      repaint();
   }
   
   /**
      Sets the world area areas to the centered initial position
    */
   public void initCenter()
   {
      int length = grid[0].length;

      // set everything white
      for (int i = 0; i < length; i++)
         grid[0][i] = WHITE;
      // set center one black
      grid[0][length / 2] = BLACK;

      repaint();
   }

   /**
    * Needs 1 <= generation < grid.length. Row generation-1 must already be filled.
    */
   public void generate(int generation, RulePanel rule)
   {
      int length = grid[0].length;
      // loop through each cell in the row to check for next generation
      for (int column = 0; column < length; column++)
      {
         // generate the binary number from the neighborhood
         int neighborhood = 0;
         // Bits 4, 2 and 1 stand for left, middle and right, giving an index from 0 to 7.
         // Neighbors past the edges count as not black, and black-white-black gives 5.
         if (column > 0 && grid[generation - 1][column - 1] == BLACK)
            neighborhood += 4;
         if (grid[generation - 1][column] == BLACK)
            neighborhood += 2;
         if (column < length - 1 && grid[generation - 1][column + 1] == BLACK)
            neighborhood += 1;
         
         grid[generation][column] =
            rule.getNext(neighborhood) ? BLACK : WHITE;
      }

      repaint();
   }
}
