package norterex;

// What a checkout does with local changes: keep them (failing on conflicts) or discard them.
public enum LocalState
{
    DEFAULT, DISCARD
}
