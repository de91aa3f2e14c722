public class CellularAutomata
{
   /**
    * The frame's constructor builds, packs and shows the window.
    */
   public static void main(String[] args)
   {
      // Create and show the graphical user interface
      new CAFrame();
   }
}
