/*
 * Keeps a count that never goes below zero: each method synchronizes on the instance, and
 * decrement does nothing at zero.
 */
package jaltalio;

/**
 * Simple counter.
 * 
 */
public class Counter {
   int count = 0;

   public Counter() {

   }

   public synchronized void increment() {
      count++;
   }

   public synchronized void decrement() {
      if (count > 0) {
         count--;
      }
   }

   public synchronized boolean isPositive() {
      return (count > 0);
   }
}
