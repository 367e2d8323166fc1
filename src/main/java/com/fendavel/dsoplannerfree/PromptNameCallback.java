package com.fendavel.dsoplannerfree;

/**
 * Callback that triggers the owner's name prompt
 *
 */
class PromptNameCallback implements ValueListener
{
    final RequestSaveCallback owner;

    PromptNameCallback(RequestSaveCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onValue(String value)
    {
        owner.promptRequestName();
    }
}
