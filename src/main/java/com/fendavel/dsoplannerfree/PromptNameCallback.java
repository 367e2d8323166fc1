package com.fendavel.dsoplannerfree;

/**
 * Callback that triggers the owner's name prompt
 *
 */
class PromptNameCallback implements StringCallback
{
    final RequestSaveCallback owner;

    PromptNameCallback(RequestSaveCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onEvent(String value)
    {
        owner.promptRequestName();
    }
}
