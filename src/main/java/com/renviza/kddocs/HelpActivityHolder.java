/*
 * Only stores the HelpActivity passed to its constructor and has no behavior.
 */
package com.renviza.kddocs;

final class HelpActivityHolder
{
  final HelpActivity helpActivity;

  HelpActivityHolder(HelpActivity helpActivity)
  {
    this.helpActivity = helpActivity;
  }
}
