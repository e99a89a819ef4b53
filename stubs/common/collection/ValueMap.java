// Stand-in for the map type of the token library's collection helpers: a raw javolution FastMap.
package common.collection;

import javolution.util.FastMap;

public class ValueMap extends FastMap {
}
